/*
 * A project activity for a user added to a project; it uses the member-editing content and,
 * through ProjectActivityEditMember, converts into the grouped form.
 */
package backlog.domain.model.activity

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

import java.time.ZonedDateTime

case class ProjectActivityProjectUserAdded(id: ProjectActivityId,
                                           projectId: ProjectId,
                                           content: ProjectActivityEditMemberContent,
                                           createdUserId: Option[UserId] = None,
                                           created: ZonedDateTime,
                                           updatedUserId: Option[UserId] = None,
                                           updated: ZonedDateTime) extends ProjectActivityEditMember {
  /**
   * Fixed per class, so toGrouping passes ProjectUserAdded on to the grouped activity through
   * groupedActivity.
   */
  val activityType: ActivityType.ProjectUserAdded.type = ActivityType.ProjectUserAdded

}
