/*
 * Records a shared file's id, directory, name and size as a plain value taken from a SharedFile.
 */
package backlog.domain.model.activity

import backlog.domain.model.sharedfile.{SharedFile, SharedFileId}

case class SharedFileSnapshot(id: SharedFileId, dir: String, name: String, size: Long)

object SharedFileSnapshot {
  /**
   * A missing size becomes 0L, so an unknown size looks the same as a zero-byte file.
   */
  def apply(sharedFile: SharedFile): SharedFileSnapshot =
    SharedFileSnapshot(
      id = sharedFile.id,
      dir = sharedFile.dir,
      name = sharedFile.name,
      size = sharedFile.size.getOrElse(0L)
    )
}
