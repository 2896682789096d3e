/*
 * Models a user's membership in a project, with an administrator flag and audit fields. The role
 * methods return copies stamped with the acting user and the current time, leaving the original
 * unchanged. create builds a member with an undefined id and equal created and updated times.
 */
package backlog.domain.model.project

import backlog.domain.model.Entity
import backlog.domain.model.space.{User, UserId}
import backlog.domain.model.time.Now

import java.time.ZonedDateTime

case class ProjectUser(
    id: ProjectUserId,
    projectId: ProjectId,
    user: User,
    administrator: Boolean,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime
) extends Entity[ProjectUserId] {

  /**
   * Calling this on an existing administrator still refreshes updatedUserId and updated.
   */
  def addAdministratorRole(updatedUserId: UserId): ProjectUser =
    this.copy(administrator = true, updatedUserId = Some(updatedUserId), updated = Now.zonedDateTime)

  def deleteAdministratorRole(updatedUserId: UserId): ProjectUser =
    this.copy(administrator = false, updatedUserId = Some(updatedUserId), updated = Now.zonedDateTime)
}

object ProjectUser {
  /**
   * administrator defaults to false, so a plain create yields an ordinary member with no audit
   * user set.
   */
  def create(projectId: ProjectId, user: User, administrator: Boolean = false): ProjectUser = {
    val now = Now.zonedDateTime
    new ProjectUser(
      id = ProjectUserId.undefined,
      projectId = projectId,
      user = user,
      administrator = administrator,
      createdUserId = None,
      created = now,
      updatedUserId = None,
      updated = now
    )
  }
}
