/*
 * Attachment records for a wiki page, counted toward disk use through useSize. create starts a
 * record with an undefined id and copies the creator and creation time into the updated fields.
 */
package backlog.domain.model.wiki

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.space.{UseDisk, UserId}
import backlog.domain.model.time.Now
import backlog.support.FileLike

case class WikiAttachment(
    id: WikiAttachmentId,
    wikiId: WikiId,
    name: String,
    size: Int,
    createdUserId: Option[UserId],
    created: ZonedDateTime,
    updatedUserId: Option[UserId],
    updated: ZonedDateTime
) extends Entity[WikiAttachmentId]
    with FileLike
    with UseDisk {
  /**
   * Widening Int to Long loses nothing, so disk use equals size.
   */
  override val useSize: Long = size
}

object WikiAttachment {

  def create(
      wikiId: WikiId,
      name: String,
      size: Int,
      createdUserId: Option[UserId],
      created: ZonedDateTime = Now.zonedDateTime
  ): WikiAttachment = {
    new WikiAttachment(
      id = WikiAttachmentId.undefined,
      wikiId = wikiId,
      name = name,
      size = size,
      createdUserId = createdUserId,
      created = created,
      updatedUserId = createdUserId,
      updated = created
    )
  }

}
