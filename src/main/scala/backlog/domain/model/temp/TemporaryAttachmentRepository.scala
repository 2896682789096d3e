/*
 * Declares asynchronous persistence for temporary attachments: owner-scoped lookups by one or many
 * ids, id listing by creation time, per-user counting, and store, update and remove. Each call
 * takes an implicit IOContext and returns a Future.
 */
package backlog
package domain.model.temp

import java.time.ZonedDateTime

import backlog.domain.model.space.UserId
import backlog.support.IOContext

import scala.concurrent.Future

trait TemporaryAttachmentRepository {

  def attachmentOfIdAndUserId(id: TemporaryAttachmentId, userId: UserId)(implicit io: IOContext): Future[TemporaryAttachment]

  /**
   * The service compares the size of the returned List with the requested ids to detect ones that
   * were not found.
   */
  def attachmentOfIdsAndUserId(id: Seq[TemporaryAttachmentId], userId: UserId)(implicit io: IOContext): Future[List[TemporaryAttachment]]

  def attachmentIdsOfCreated(created: ZonedDateTime)(implicit io: IOContext): Future[List[TemporaryAttachmentId]]

  def countOfCreatedUserId(userId: UserId)(implicit io: IOContext): Future[Int]

  def store(entity: TemporaryAttachment)(implicit io: IOContext): Future[TemporaryAttachment]

  def update(entity: TemporaryAttachment)(implicit io: IOContext): Future[TemporaryAttachment]

  def remove(id: TemporaryAttachmentId)(implicit io: IOContext): Future[Unit]

}
