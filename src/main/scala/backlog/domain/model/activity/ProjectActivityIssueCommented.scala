/*
 * Models a comment added to an issue as a project activity, recording the issue content and who
 * created and last updated the entry, and when.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

/**
 * The user ids may be left out only by using named arguments, since created and updated have no
 * defaults.
 */
case class ProjectActivityIssueCommented(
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

  val activityType = ActivityType.IssueCommented
}
