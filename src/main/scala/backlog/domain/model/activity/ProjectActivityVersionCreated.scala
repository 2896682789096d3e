/*
 * Represents a project activity recording that a version was created, binding the abstract type T
 * of ProjectActivity to ProjectActivityVersionContent and tagging the record with
 * ActivityType.VersionCreated.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

case class ProjectActivityVersionCreated(id: ProjectActivityId,
                                         projectId: ProjectId,
                                         content: ProjectActivityVersionContent,
                                         createdUserId: Option[UserId] = None,
                                         created: ZonedDateTime,
                                         updatedUserId: Option[UserId] = None,
                                         updated: ZonedDateTime)
  extends ProjectActivity {

  override type T = ProjectActivityVersionContent
  override val activityType = ActivityType.VersionCreated

}
