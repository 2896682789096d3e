/*
 * Defines an immutable ProjectActivity record tagged ActivityType.PullRequestCreated that carries
 * ProjectActivityPullRequestContent. Its fields match the issue notification record, and only the
 * content type and the activity tag differ.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

case class ProjectActivityPullRequestCreated(id:            ProjectActivityId,
                                             projectId:     ProjectId,
                                             content:       ProjectActivityPullRequestContent,
                                             createdUserId: Option[UserId] = None,
                                             created:       ZonedDateTime,
                                             updatedUserId: Option[UserId] = None,
                                             updated:       ZonedDateTime) extends ProjectActivity {
  /**
   * Sets the type member T to the same type as the content field, so both name the pull request
   * content.
   */
  type T = ProjectActivityPullRequestContent
  val activityType = ActivityType.PullRequestCreated
}
