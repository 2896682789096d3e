/*
 * Represents a project activity recording that a version was updated, binding T to
 * ProjectActivityVersionUpdatedContent and tagging it ActivityType.VersionUpdated.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

case class ProjectActivityVersionUpdated(id: ProjectActivityId,
                                         projectId: ProjectId,
                                         content: ProjectActivityVersionUpdatedContent,
                                         createdUserId: Option[UserId] = None,
                                         created: ZonedDateTime,
                                         updatedUserId: Option[UserId] = None,
                                         updated: ZonedDateTime)
  extends ProjectActivity {

  /**
   * Unlike the created case, T names a distinct updated-content type, so code matching this class
   * receives that payload type rather than ProjectActivityVersionContent.
   */
  override type T = ProjectActivityVersionUpdatedContent
  override val activityType = ActivityType.VersionUpdated

}
