/*
 * Models a project activity holding ProjectActivityVersionContent, tagged
 * ActivityType.VersionDeleted; creator and updater ids default to None.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

case class ProjectActivityVersionDeleted(
    id: ProjectActivityId,
    projectId: ProjectId,
    content: ProjectActivityVersionContent,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime
) extends ProjectActivity {

  type T = ProjectActivityVersionContent
  /**
   * Fixed per class, so every instance reports the same activity type whatever its content.
   */
  val activityType = ActivityType.VersionDeleted
}
