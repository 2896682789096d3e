/*
 * Links one project to one group with an administrator flag and audit fields, and never changes in
 * place. The companion's create builds a new link with an undefined id, no audit users and one
 * shared timestamp. The role methods return a copy whose administrator flag, updating user and
 * updated time are replaced, while the id, group and creation fields are kept.
 */
package backlog.domain.model.project

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.group.Group
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

case class ProjectGroup(id: ProjectGroupId,
                         projectId: ProjectId,
                         group: Group,
                         administrator: Boolean,
                         createdUserId: Option[UserId] = None,
                         created: ZonedDateTime,
                         updatedUserId: Option[UserId] = None,
                         updated: ZonedDateTime)
    extends Entity[ProjectGroupId] {

  /**
   * Returns a new instance, so callers must keep the result.
   */
  def addAdministratorRole(updatedUserId: UserId): ProjectGroup = copy(administrator = true, updatedUserId = Some(updatedUserId), updated = Now.zonedDateTime)

  def deleteAdministratorRole(updatedUserId: UserId): ProjectGroup = copy(administrator = false, updatedUserId = Some(updatedUserId), updated = Now.zonedDateTime)

}

object ProjectGroup {

  def create(projectId: ProjectId, group: Group, administrator: Boolean = false): ProjectGroup = {
    // One reading of the clock is taken, so created and updated are equal on a new link.
    val now = Now.zonedDateTime
    ProjectGroup(
      id = ProjectGroupId.undefined,
      projectId = projectId,
      group = group,
      administrator = administrator,
      createdUserId = None,
      created = now,
      updatedUserId = None,
      updated = now
    )
  }

}
