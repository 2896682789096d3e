/*
 * Checks the length of a pull request's summary and description, returning every violation found
 * in an already completed Future.
 */
package backlog.domain.model.pullrequest

import backlog.domain.model.Validator
import backlog.domain.model.error.ValidationError
import backlog.support.IOContext

import scala.concurrent.{ ExecutionContext, Future }

object PullRequestValidator extends Validator[PullRequest] {
  val minSummaryLength     = 1
  val maxSummaryLength     = 255
  val maxDescriptionLength = 4194303

  override def test(a: PullRequest)(
      implicit io: IOContext,
      ec: ExecutionContext
  ): Future[List[ValidationError]] =
    // Both checks always run, so a pull request can get two errors; summary errors come first, and
    // an empty list means it passed.
    Future.successful(validSummary(a) ::: validDescription(a))

  private def validSummary(pullRequest: PullRequest): List[ValidationError] = {
    // Trimming first means a summary of only spaces has length 0 and fails the minimum of 1.
    val length = pullRequest.summary.trim.length
    if (length < minSummaryLength || length > maxSummaryLength)
      ValidationError("summary", "err.pullRequest.summary.length") :: Nil
    else Nil
  }

  private def validDescription(pullRequest: PullRequest): List[ValidationError] = {
    // Unlike the summary, the description is measured untrimmed, and an empty one passes.
    if (pullRequest.description.length > maxDescriptionLength)
      ValidationError("description", "err.pullRequest.description.length") :: Nil
    else Nil
  }
}
