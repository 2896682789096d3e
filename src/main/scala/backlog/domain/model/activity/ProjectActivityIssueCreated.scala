/*
 * Records an issue-creation activity in a project; the creator and updater ids default to None.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

case class ProjectActivityIssueCreated(
  id: ProjectActivityId,
  projectId: ProjectId,
  content: ProjectActivityIssueCreatedContent,
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime
) extends ProjectActivity {
  /**
   * Sets the inherited abstract content type to this activity's content class.
   */
  override type T = ProjectActivityIssueCreatedContent
  override val activityType = ActivityType.IssueCreated
}
