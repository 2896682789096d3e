/*
 * Models a pull request update as a project activity, with the same fields as the commented
 * activity and only a different activity type.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

/**
 * Leaving out the defaulted user ids needs named arguments, because the required timestamps come
 * after them.
 */
case class ProjectActivityPullRequestUpdated(
    id: ProjectActivityId,
    projectId: ProjectId,
    content: ProjectActivityPullRequestContent,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime
) extends ProjectActivity {

  override type T = ProjectActivityPullRequestContent

  override val activityType: ActivityType.PullRequestUpdated.type = ActivityType.PullRequestUpdated
}
