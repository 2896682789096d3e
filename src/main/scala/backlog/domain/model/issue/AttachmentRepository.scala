/*
 * Declares attachment storage that works asynchronously. Every call takes an implicit IOContext
 * and returns a Future, so callers must have one in scope.
 */
package backlog
package domain.model.issue

import scala.concurrent.Future
import domain.model.space._
import support.IOContext

trait AttachmentRepository {
  def attachmentOfId(attachmentId: AttachmentId)(implicit io: IOContext): Future[Attachment]
  def attachmentOfId(issueId: IssueId, attachmentId: AttachmentId)(implicit io: IOContext): Future[Attachment]
  def allAttachmentOfIssue(issueId: IssueId)(implicit io: IOContext): Future[List[Attachment]]
  def attachmentOfIssueIdAndName(issueId: IssueId, name: String)(implicit io: IOContext): Future[Attachment]
  def contentOfId(attachmentId: AttachmentId)(implicit io: IOContext): Future[Array[Byte]]
  def countAttachmentOfIssue(issueId: IssueId)(implicit io: IOContext): Future[Int]
  /**
   * The total is a Long, unlike each attachment's Int size, which gives a sum across a whole space
   * more headroom.
   */
  def attachmentTotalSizeOfSpace(spaceId: SpaceId)(implicit io: IOContext): Future[Long]
  /**
   * The content bytes are optional, so an attachment can be added with its metadata alone.
   */
  def add(attachment: Attachment, content: Option[Array[Byte]])(implicit io: IOContext): Future[Attachment]
  def remove(attachmentId: AttachmentId)(implicit io: IOContext): Future[Unit]
  def attachmentIdsOfIds(attachmentIds: Seq[AttachmentId])(implicit io: IOContext): Future[List[AttachmentId]]
}
