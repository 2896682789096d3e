/*
 * Copies the id, name and size of a WikiAttachment into a snapshot case class through an apply
 * overload on the companion object.
 */
package backlog.domain.model.activity

import backlog.domain.model.wiki.{ WikiAttachment, WikiAttachmentId }

case class WikiAttachmentSnapshot(id: WikiAttachmentId, name: String, size: Int)

object WikiAttachmentSnapshot {

  def apply(wikiAttachment: WikiAttachment): WikiAttachmentSnapshot =
    WikiAttachmentSnapshot(
      id = wikiAttachment.id,
      name = wikiAttachment.name,
      size = wikiAttachment.size)
}
