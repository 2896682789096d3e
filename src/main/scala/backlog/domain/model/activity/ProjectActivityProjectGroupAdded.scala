/*
 * Models a project activity holding ProjectActivityProjectGroupContent, tagged
 * ActivityType.ProjectGroupAdded; creator and updater ids default to None.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

case class ProjectActivityProjectGroupAdded(
    id: ProjectActivityId,
    projectId: ProjectId,
    content: ProjectActivityProjectGroupContent,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime
) extends ProjectActivity {

  /**
   * T matches the type of the content field, so T here is ProjectActivityProjectGroupContent.
   */
  type T = ProjectActivityProjectGroupContent
  val activityType = ActivityType.ProjectGroupAdded
}
