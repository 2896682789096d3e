/*
 * Represents an attachment on an issue as an entity that can also be treated as a file and as a
 * user of disk space. The companion's create makes new attachments with the undefined id and
 * copies the creator and creation time into the update fields.
 */
package backlog
package domain.model.issue

import java.time.ZonedDateTime

import domain.model._
import domain.model.space._
import domain.model.time.Now
import support.FileLike

case class Attachment(
    id: AttachmentId,
    issueId: IssueId,
    name: String,
    size: Int,
    createdUser: Option[User],
    created: ZonedDateTime,
    updatedUserId: Option[UserId],
    updated: ZonedDateTime
) extends Entity[AttachmentId] with FileLike with UseDisk {
  def createdUserId = createdUser.map(_.id)

  /**
   * The disk usage reported is the Int size widened to Long.
   */
  override val useSize: Long = size
}

object Attachment {
  def create(issueId: IssueId, name: String, size: Int, createdUser: Option[User],
             created: ZonedDateTime = Now.zonedDateTime): Attachment = {
    apply(
      id = AttachmentId.undefined,
      issueId = issueId,
      name = name,
      size = size,
      createdUser = createdUser,
      created = created,
      updatedUserId = createdUser.map(_.id),
      updated = created
    )
  }
}
