/*
 * Activity payload for a single shared file that reports that file's id as its shared-file
 * reference.
 */
package backlog.domain.model.activity

import backlog.domain.model.sharedfile.SharedFileId

case class ProjectActivityFileContent(id: SharedFileId, dir: String, name: String, size: Long) extends ProjectActivityContent {
  /**
   * Always one element, the id field itself.
   */
  override def sharedFilesIds: Seq[SharedFileId] = List(id)
}
