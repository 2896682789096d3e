/*
 * Wiki activity payload that turns its attachment and shared-file snapshots into the id lists it
 * inherits.
 */
package backlog.domain.model.activity

import backlog.domain.model.sharedfile.SharedFileId
import backlog.domain.model.wiki.{WikiAttachmentId, WikiId}

case class ProjectActivityWikiContent(
  id: WikiId,
  name: String,
  content: String,
  diff: Option[String],
  version: Option[Int],
  attachments: Seq[WikiAttachmentSnapshot],
  sharedFiles: Seq[SharedFileSnapshot]) extends ProjectActivityContent {
  /**
   * The ids keep snapshot order, and no snapshots give an empty list.
   */
  override def wikiAttachmentIds: Seq[WikiAttachmentId] = attachments.map(_.id)
  override def sharedFilesIds: Seq[SharedFileId] = sharedFiles.map(_.id)
}
