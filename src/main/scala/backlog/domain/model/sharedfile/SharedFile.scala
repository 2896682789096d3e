/*
 * Models a project's shared file or directory, told apart by typeId, with a factory for new
 * unsaved records.
 */
package backlog.domain.model.sharedfile

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.{UseDisk, UserId}
import backlog.domain.model.time.Now
import backlog.support.FileLike

// 共有ファイル
case class SharedFile(
  id: SharedFileId,
  projectId: ProjectId,
  dir: String,
  name: String,
  size: Option[Long] = None,
  typeId: SharedFileType,
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime
) extends Entity[SharedFileId] with FileLike with UseDisk {
  def isDirectory: Boolean = typeId == SharedFileType.Directory
  def isFile: Boolean      = typeId == SharedFileType.File

  /**
   * An unknown size counts as zero disk use; for example, None gives 0 and Some(1024) gives 1024.
   */
  override val useSize: Long = size.getOrElse(0L)

  /**
   * Only the File type has a content type; any other typeId throws IllegalStateException naming
   * the entry, so check isFile first.
   */
  override def contentType: String =
    if (isFile) {
      super.contentType
    } else {
      throw new IllegalStateException(s"$name is not file.")
    }

  // XXX updatedUserIdがNoneの場合があるのか？という疑問あり
  def authorId: Option[UserId] = updatedUserId.orElse(createdUserId)
}

object SharedFile {
  def create(
    projectId: ProjectId,
    dir: String,
    name: String,
    size: Option[Long] = None,
    typeId: SharedFileType,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime = Now.zonedDateTime
  ): SharedFile =
    // The id starts undefined, and the creator and created time also fill the updated fields, so a
    // fresh record's authorId is its createdUserId.
    SharedFile(
      SharedFileId.undefined,
      projectId,
      dir,
      name,
      size,
      typeId,
      createdUserId,
      created,
      createdUserId,
      created
    )
}
