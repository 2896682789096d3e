/*
 * Validates an issue type without I/O, so the result is an already-completed Future. Name errors
 * come before color errors, and the list is empty when both checks pass.
 */
package backlog.domain.model.project

import backlog.domain.model.error.ValidationError
import backlog.domain.model.Validator
import backlog.support.IOContext

import scala.concurrent.{ExecutionContext, Future}

object IssueTypeValidator extends Validator[IssueType] {

  val minNameLength = 1
  val maxNameLength = 20
  val colorList = List(
    "#e30000",
    "#990000",
    "#934981",
    "#814fbc",
    "#2779ca",
    "#007e9a",
    "#7ea800",
    "#ff9200",
    "#ff3265",
    "#666665")

  override def test(issueType: IssueType)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] =
    Future.successful(validName(issueType.name) ::: validColor(issueType.color))

  /**
   * Length is measured after trimming, so "   " counts as 0 and fails, while 20 characters padded
   * with spaces pass.
   */
  private def validName(name: String): List[ValidationError] = name.trim.length match {
    case length if length < minNameLength || length > maxNameLength =>
      List(ValidationError("name", "err.issueType.name.length"))
    case _ => Nil
  }

  /**
   * Matching is exact, so an uppercase spelling of a listed code is rejected.
   */
  private def validColor(color: String): List[ValidationError] =
    if (colorList.contains(color)) Nil else List(ValidationError("color", "err.issueType.color"))
}
