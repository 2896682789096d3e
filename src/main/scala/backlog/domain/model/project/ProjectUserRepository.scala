/*
 * Declares the asynchronous storage operations for project memberships. It covers lookup by
 * membership id, project or user, plus single and batch add and update. It also covers removal by
 * membership, user or project, and checks for membership and the project-leader role.
 */
package backlog.domain.model.project

import backlog.domain.model.space.{User, UserId}
import backlog.support.IOContext
import scala.concurrent.Future

trait ProjectUserRepository {

  def projectMemberOfId(projectMemberId: ProjectUserId)(implicit io: IOContext): Future[ProjectUser]

  def allProjectUsersOfProjectOrderByActive(projectId: ProjectId, count: Int)(
      implicit io: IOContext
  ): Future[List[ProjectUser]]

  def projectMembersByUserId(userId: UserId)(implicit io: IOContext): Future[List[ProjectUser]]

  def add(projectMember: ProjectUser)(implicit io: IOContext): Future[ProjectUser]

  def update(projectMember: ProjectUser)(implicit io: IOContext): Future[ProjectUser]

  /**
   * Batch overload of update: takes a list of members and returns a list.
   */
  def update(projectMembers: List[ProjectUser])(implicit io: IOContext): Future[List[ProjectUser]]

  def remove(projectMemberId: ProjectUserId)(implicit io: IOContext): Future[ProjectUserId]

  def removeByUserId(userId: UserId)(implicit io: IOContext): Future[UserId]

  def removeByProjectId(projectId: ProjectId)(implicit io: IOContext): Future[ProjectId]

  def isMemberOfProject(projectId: ProjectId, userId: UserId)(implicit io: IOContext): Future[Boolean]

  def isMemberOfSameProject(userId1: UserId, userId2: UserId)(implicit io: IOContext): Future[Boolean]

  /**
   * Takes only a user and no project, unlike isProjectLeader, which is scoped to one project.
   */
  def hasProjectLeaderRole(user: User)(implicit io: IOContext): Future[Boolean]

  def isProjectLeader(projectId: ProjectId, user: User)(implicit io: IOContext): Future[Boolean]
}
