/*
 * Asynchronous storage and lookup of projects, where every call takes an implicit IOContext and
 * returns a Future. Lookups work by id, by key, or by an id-or-key string within a space. List
 * queries cover a space, a user, one group or several groups, and most of them take a FlagQuery
 * for archived projects. The trait also counts projects, checks whether a key exists, adds,
 * updates and removes projects, and sets their display order.
 */
package backlog.domain.model.project

import backlog.domain.model.group.GroupId
import backlog.domain.model.space.{ SpaceId, UserId }
import backlog.support.{ FlagQuery, IOContext, OffsetPagination }

import scala.concurrent.Future

trait ProjectRepository {

  /**
   * The single string is either a project id or a project key, resolved within the given space.
   */
  def projectOfIdOrKey(spaceId: SpaceId, projectIdOrKey: String)(implicit io: IOContext): Future[Project]

  def projectOfId(id: ProjectId)(implicit io: IOContext): Future[Project]

  def projectOfIds(id: List[ProjectId])(implicit io: IOContext): Future[List[Project]]

  /**
   * Overload of projectOfId that also takes the space id.
   */
  def projectOfId(spaceId: SpaceId, id: ProjectId)(implicit io: IOContext): Future[Project]

  def projectOfKey(spaceId: SpaceId, key: String)(implicit io: IOContext): Future[Project]

  def allProjectsOfSpaceId(spaceId: SpaceId, archived: FlagQuery)(implicit io: IOContext): Future[List[Project]]

  /**
   * allRelatedProjects is overloaded for one user, one group or a list of groups, and each takes
   * an archived filter.
   */
  def allRelatedProjects(userId: UserId, archived: FlagQuery)(implicit io: IOContext): Future[List[Project]]

  def allRelatedProjectsOfIds(userId: UserId, projectIds: List[ProjectId])(implicit io: IOContext): Future[List[Project]]

  def allRelatedProjects(groupId: GroupId, archived: FlagQuery)(implicit io: IOContext): Future[List[Project]]

  def allRelatedProjects(groupIds: List[GroupId], archived: FlagQuery)(implicit io: IOContext): Future[List[Project]]

  def allRelatedProjectsOrderArchived(userId: UserId)(implicit io: IOContext): Future[List[Project]]

  def allRelatedProjectsOrderRecent(userId: UserId)(implicit io: IOContext): Future[List[Project]]

  def recentlyViewedProjects(userId: UserId, pagination: OffsetPagination)(implicit io: IOContext): Future[List[Project]]

  def countProjectOfSpace(spaceId: SpaceId)(implicit io: IOContext): Future[Int]

  /**
   * Checks a key within one space only, as projectOfKey does.
   */
  def existOfKey(spaceId: SpaceId, key: String)(implicit io: IOContext): Future[Boolean]

  def add(project: Project)(implicit io: IOContext): Future[Project]

  def update(project: Project)(implicit io: IOContext): Future[Project]

  def remove(projectId: ProjectId)(implicit io: IOContext): Future[Unit]

  def maxDisabled(spaceId: SpaceId, projectKey: String)(implicit io: IOContext): Future[Int]

  def updateProjectDisplayOrder(spaceId: SpaceId, projectIds: List[ProjectId])(implicit io: IOContext): Future[Unit]

}
