/*
 * Records a user's removal from a project as a member-edit activity, using the shared member-edit
 * content and a fixed activity type.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

case class ProjectActivityProjectUserDeleted(id: ProjectActivityId,
                                             projectId: ProjectId,
                                             content: ProjectActivityEditMemberContent,
                                             createdUserId: Option[UserId] = None,
                                             created: ZonedDateTime,
                                             updatedUserId: Option[UserId] = None,
                                             updated: ZonedDateTime)
    extends ProjectActivityEditMember {
  /**
   * Set in the class body rather than taken as a parameter, so every instance reports
   * ProjectUserDeleted.
   */
  val activityType = ActivityType.ProjectUserDeleted
}
