/*
 * Records an update to a project file, with the same fields as the file-added record but the
 * activity kind fixed to FileUpdated.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

/** ファイルの更新
  */
case class ProjectActivityFileUpdated(
  id: ProjectActivityId,
  projectId: ProjectId,
  content: ProjectActivityFileContent,
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime
) extends ProjectActivity {
  override type T = ProjectActivityFileContent
  /**
   * The narrowed singleton type distinguishes this class from the file-added record at compile
   * time.
   */
  override val activityType: ActivityType.FileUpdated.type = ActivityType.FileUpdated
}
