/*
 * Declares the asynchronous storage contract for users: single-user lookups by several
 * identifiers, lists and counts scoped to a space, project, group, role or issue, and writes that
 * add or update users. Every method takes an implicit IOContext and returns a Future. Callers can
 * therefore chain calls in a for-comprehension, as the recently-viewed service does with its
 * repositories. The declared types leave absence expressible only in optUserOfId; the other
 * single-user lookups yield a plain User.
 */
package backlog
package domain.model.space

import backlog.domain.model.group.GroupId
import backlog.domain.model.issue.IssueId
import backlog.domain.model.project.ProjectId
import backlog.support.{ FlagQuery, IOContext }

import scala.concurrent.Future

trait UserRepository {
  /**
   * This is the only lookup whose result type can express a missing user, as None.
   */
  def optUserOfId(id: UserId)(implicit io: IOContext): Future[Option[User]]
  /**
   * The FlagQuery narrows the match by the enabled flag; the next two overloads add a space or
   * project scope to the same id lookup.
   */
  def userOfId(id: UserId, enabled: FlagQuery)(implicit io: IOContext): Future[User]
  def userOfId(id: UserId, spaceId: SpaceId, enabled: FlagQuery)(implicit io: IOContext): Future[User]
  def userOfProject(id: UserId, projectId: ProjectId, enabled: FlagQuery)(implicit io: IOContext): Future[User]
  /**
   * The user id is a String matched within one space, separate from the typed UserId key used
   * above.
   */
  def userOfUserId(userId: String, spaceId: SpaceId)(implicit io: IOContext): Future[User]
  def userOfNulabId(nulabId: String, spaceId: SpaceId)(implicit io: IOContext): Future[User]
  def userOfInvitationNulabId(invitationNulabId: String, spaceId: SpaceId)(implicit io: IOContext): Future[User]
  def allUserIds(spaceId: SpaceId, enabled: FlagQuery)(implicit io: IOContext): Future[List[UserId]]
  def allUsers(spaceId: SpaceId, enabled: FlagQuery)(implicit io: IOContext): Future[List[User]]
  def allUsersOfRole(spaceId: SpaceId, role: Role)(implicit io: IOContext): Future[List[User]]
  def relatedUsers(userId: UserId)(implicit io: IOContext): Future[List[User]]
  def allUsersOfProject(projectId: ProjectId)(implicit io: IOContext): Future[List[User]]
  def allUserIdsOfProject(projectId: ProjectId)(implicit io: IOContext): Future[List[UserId]]
  /**
   * This overload takes a Seq of user ids alongside the project, while the one above has only the
   * project.
   */
  def allUsersOfProject(projectId: ProjectId, userIds: Seq[UserId])(implicit io: IOContext): Future[List[User]]
  def allUsersOfGroup(groupId: GroupId)(implicit io: IOContext): Future[List[User]]
  def allUsersOfId(spaceId: SpaceId, ids: Seq[UserId])(implicit io: IOContext): Future[List[User]]
  def allProjectAdministratorsOfProjectId(projectId: ProjectId)(implicit io: IOContext): Future[List[User]]
  def allIssueAssigneesOfProjects(projectIds: Seq[ProjectId])(implicit io: IOContext): Future[List[User]]
  def allParticipantsOfIssue(issueId: IssueId)(implicit io: IOContext): Future[List[User]]
  def getMaxDisabledNumber(spaceId: SpaceId, userId: String)(implicit io: IOContext): Future[Int]
  def countUsersOfSpace(spaceId: SpaceId)(implicit io: IOContext): Future[Int]
  def countUsersOfProject(projectId: ProjectId)(implicit io: IOContext): Future[Int]
  /**
   * Both writes yield a User in their Future rather than Unit, so the result can feed a later step
   * of a chain.
   */
  def add(user: User)(implicit io: IOContext): Future[User]
  def update(user: User)(implicit io: IOContext): Future[User]
  def updateFromOriginalData(spaceId: SpaceId)(implicit io: IOContext): Future[Unit]
}
