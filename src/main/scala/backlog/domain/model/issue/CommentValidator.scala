/*
 * Fits comments into the generic Validator contract using an already completed Future, so no
 * ExecutionContext work is scheduled.
 */
package backlog.domain.model.issue

import backlog.domain.model.Validator
import backlog.domain.model.error.ValidationError
import backlog.support.IOContext
import scala.concurrent.{ ExecutionContext, Future }

object CommentValidator extends Validator[Comment] {
  // Comments have no validation rules; every comment passes.
  override def test(a: Comment)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] =
    Future.successful(Nil)
}
