/*
 * Declares the storage operations for pull request attachments, each returning a Future and
 * needing an implicit IOContext. Lookups and counts are scoped by pull request id, while remove
 * identifies an attachment by its own id alone.
 */
package backlog.domain.model.pullrequest

import scala.concurrent.Future
import backlog.support.IOContext

trait PullRequestAttachmentRepository {
  def attachmentOfId(pullRequestId: PullRequestId, id: PullRequestAttachmentId)(implicit io: IOContext): Future[PullRequestAttachment]

  def allAttachmentOfPullRequest(pullRequestId: PullRequestId)(implicit io: IOContext): Future[List[PullRequestAttachment]]

  /**
   * Finds an attachment by its name within one pull request rather than by its id.
   */
  def attachmentOfPullRequestIdAndName(pullRequestId: PullRequestId, name: String)(implicit io: IOContext): Future[PullRequestAttachment]

  def countAttachmentOfPullRequest(pullRequestId: PullRequestId)(implicit io: IOContext): Future[Int]

  def add(attachment: PullRequestAttachment)(implicit io: IOContext): Future[PullRequestAttachment]

  def update(attachment: PullRequestAttachment)(implicit io: IOContext): Future[PullRequestAttachment]

  def remove(attachmentId: PullRequestAttachmentId)(implicit io: IOContext): Future[Unit]
}
