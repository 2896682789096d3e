/*
 * Holds an attachment's id, name and size as an immutable value; the companion builds one by
 * copying those three fields from an Attachment.
 */
package backlog.domain.model.activity

import backlog.domain.model.issue.{Attachment, AttachmentId}

case class AttachmentSnapshot(id: AttachmentId, name: String, size: Int)

object AttachmentSnapshot {
  def apply(attachment: Attachment): AttachmentSnapshot =
    AttachmentSnapshot(
      id = attachment.id,
      name = attachment.name,
      size = attachment.size
    )
}
