/*
 * Holds one entry in a user's recent-projects list, along with who created and last updated it and
 * when. The companion's create reads the clock once, so a new record has equal created and updated
 * times, and its creator becomes its updater.
 */
package backlog.domain.model.project

import java.time.ZonedDateTime

import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

case class UserRecentProject(userId: UserId,
                             projectId: ProjectId,
                             createdUserId: Option[UserId],
                             created: ZonedDateTime,
                             updatedUserId: Option[UserId],
                             updated: ZonedDateTime)

object UserRecentProject {
  def create(userId: UserId, projectId: ProjectId, createdUserId: Option[UserId]): UserRecentProject = {
    val now = Now.zonedDateTime
    UserRecentProject(
      userId = userId,
      projectId = projectId,
      createdUserId = createdUserId,
      created = now,
      updatedUserId = createdUserId,
      updated = now
    )
  }
}
