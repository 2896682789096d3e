/*
 * Records a file being added to a project, holding the file content plus optional creator and
 * updater IDs alongside their timestamps, with the activity kind fixed to FileAdded.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

/** ファイルの追加
  */
case class ProjectActivityFileAdded(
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
   * The singleton type lets callers know statically that this activity is always FileAdded.
   */
  override val activityType: ActivityType.FileAdded.type = ActivityType.FileAdded
}
