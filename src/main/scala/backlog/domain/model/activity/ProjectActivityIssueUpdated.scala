/*
 * Models an update to an issue as a project activity, with the same fields and types as
 * ProjectActivityIssueCommented.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

case class ProjectActivityIssueUpdated(
    id: ProjectActivityId,
    projectId: ProjectId,
    content: ProjectActivityIssueContent,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime)
    extends ProjectActivity {
  /**
   * Sets T to the type of the content field.
   */
  type T = ProjectActivityIssueContent

  /**
   * Only this tag tells an update apart from a comment, because the fields are identical.
   */
  val activityType = ActivityType.IssueUpdated
}
