/*
 * Checks a Wiki by gathering every error instead of stopping at the first one, with name errors
 * before content errors. The list is wrapped in an already completed Future, and an empty list
 * means the wiki passed.
 */
package backlog.domain.model.wiki

import scala.concurrent.{ ExecutionContext, Future }
import backlog.domain.model.Validator
import backlog.domain.model.error.ValidationError
import backlog.support.IOContext

object WikiValidator extends Validator[Wiki] {

  val maxNameLength = 190
  val minNameLength = 1

  val minContentLength = 0
  val maxContentLength = 4194303

  override def test(a: Wiki)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] =
    Future.successful(validName(a) ::: validContent(a))

  private def validName(wiki: Wiki): List[ValidationError] =
    NameValidator.test(wiki.name)

  private def validContent(wiki: Wiki): List[ValidationError] = {
    // Content is optional, but None makes exists false and so yields the length error. An empty or
    // whitespace-only body trims to 0 and passes, because the minimum is 0.
    val valid = wiki.content
      .map(_.trim.length)
      .exists { len =>
        len >= minContentLength && len <= maxContentLength
      }
    if (valid) List()
    else List(ValidationError("content", "err.wiki.content.length"))
  }

  object NameValidator {

    def test(name: String): List[ValidationError] =
      validateLength(name) ::: validateRegex(name)

    private def validateLength(name: String): List[ValidationError] = {
      // A whitespace-only name such as "   " trims to 0 and fails the minimum of 1.
      val length = name.trim.length
      if (length >= minNameLength && length <= maxNameLength) List()
      else List(ValidationError("name", "err.wiki.name.length"))
    }

    // Rejects names containing a backslash or "../"
    private def validateRegex(name: String): List[ValidationError] = {
      val valid = """\\|\.\./""".r.findFirstIn(name).isEmpty
      if (valid) List()
      else List(ValidationError("name", "err.wiki.name.regex"))
    }

  }

}
