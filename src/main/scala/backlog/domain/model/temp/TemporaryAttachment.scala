/*
 * Models a named file record with a size, optional byte content, and creator and updater audit
 * fields. The factory builds a record that has not been assigned an id yet, and ownership is
 * decided by comparing a user with the recorded creator.
 */
package backlog
package domain.model.temp

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now
import backlog.support.FileLike

object TemporaryAttachment {

  /**
   * Reads the clock once, so created equals updated, and records the creator as updater too; the
   * id starts as TemporaryAttachmentId.undefined (value 0).
   */
  def create(name: String,
             size: Int,
             content: Option[Array[Byte]] = None,
             createdUserId: UserId): TemporaryAttachment = {
    val now = Now.zonedDateTime
    new TemporaryAttachment(
      id = TemporaryAttachmentId.undefined,
      name = name,
      content = content,
      size = size,
      createdUserId = Some(createdUserId),
      created = now,
      updatedUserId = Some(createdUserId),
      updated = now)
  }

}

case class TemporaryAttachment(id: TemporaryAttachmentId,
                               name: String,
                               size: Int,
                               content: Option[Array[Byte]] = None,
                               createdUserId: Option[UserId] = None,
                               created: ZonedDateTime,
                               updatedUserId: Option[UserId] = None,
                               updated: ZonedDateTime) extends Entity[TemporaryAttachmentId] with FileLike {

  /**
   * When createdUserId is None, no user counts as owner, so the result is false for everyone.
   */
  def isOwner(userId: UserId): Boolean = {
    createdUserId == Some(userId)
  }

}
