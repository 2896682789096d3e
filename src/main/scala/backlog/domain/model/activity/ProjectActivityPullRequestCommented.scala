/*
 * Models a comment on a pull request as a project activity, holding the pull request content plus
 * who created and updated it, and when.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

case class ProjectActivityPullRequestCommented(
    id: ProjectActivityId,
    projectId: ProjectId,
    content: ProjectActivityPullRequestContent,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime
) extends ProjectActivity {

  override type T = ProjectActivityPullRequestContent

  /**
   * Narrowed to the singleton type, so the activity kind is known at compile time, not just at
   * runtime.
   */
  override val activityType: ActivityType.PullRequestCommented.type = ActivityType.PullRequestCommented
}
