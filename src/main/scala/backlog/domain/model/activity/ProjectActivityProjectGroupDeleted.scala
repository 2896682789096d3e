/*
 * Immutable project activity recording a project group deletion: T is fixed to
 * ProjectActivityProjectGroupContent, activityType to ProjectGroupDeleted, and both user ids
 * default to None.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

case class ProjectActivityProjectGroupDeleted(
  id: ProjectActivityId,
  projectId: ProjectId,
  content: ProjectActivityProjectGroupContent,
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime)
    extends ProjectActivity {
  override type T = ProjectActivityProjectGroupContent
  override val activityType = ActivityType.ProjectGroupDeleted
}
