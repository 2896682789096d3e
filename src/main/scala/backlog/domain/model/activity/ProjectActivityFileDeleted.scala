/*
 * Immutable project activity record for a file deletion; creator and updater ids default to None,
 * while both timestamps must be supplied by the caller.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

/**
  * プロジェクトアクティビティ　ファイル削除通知。
  */
case class ProjectActivityFileDeleted(
  id: ProjectActivityId,
  projectId: ProjectId,
  content: ProjectActivityFileContent,
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime) extends ProjectActivity {
  type T = ProjectActivityFileContent
  /**
   * The singleton type pins every instance to FileDeleted, regardless of the content it carries.
   */
  val activityType: ActivityType.FileDeleted.type = ActivityType.FileDeleted
}
