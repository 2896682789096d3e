/*
 * Checks a category's name length and returns any errors in an already completed Future.
 */
package backlog.domain.model.project

import backlog.domain.model.Validator
import backlog.domain.model.error.ValidationError
import backlog.support.IOContext

import scala.concurrent.{ ExecutionContext, Future }

object CategoryValidator extends Validator[Category] {
  val minNameLength = 1
  val maxNameLength = 40

  override def test(category: Category)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] = Future.successful {
    validName(category)
  }

  private def validName(category: Category): List[ValidationError] = {
    category.name.trim.length match {
      // The trimmed length must lie in 1..40, so "  " trims to 0 and a 41-character name each
      // yield one name error.
      case l if l < minNameLength || l > maxNameLength => List(ValidationError("name", "err.category.name.length"))
      case _                                           => Nil
    }
  }
}
