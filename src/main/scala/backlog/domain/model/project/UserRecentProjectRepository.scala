/*
 * Declares asynchronous storage for recent-project entries keyed by user and project. Every
 * operation needs an implicit IOContext and returns a Future, and the recently-viewed lookup comes
 * in both offset-paged and unpaged forms.
 */
package backlog.domain.model.project

import backlog.support.{IOContext, OffsetPagination}
import backlog.domain.model.space.UserId

import scala.concurrent.Future

trait UserRecentProjectRepository {
  def recentlyViewedProjects(userId: UserId, pagination: OffsetPagination)(
      implicit io: IOContext): Future[List[UserRecentProject]]

  def recentlyViewedProjects(userId: UserId)(implicit io: IOContext): Future[List[UserRecentProject]]

  def add(userRecentProject: UserRecentProject)(implicit io: IOContext): Future[UserRecentProject]

  def remove(userId: UserId, projectId: ProjectId)(implicit io: IOContext): Future[Unit]

  def removeNotProjectUser(projectId: List[ProjectId])(implicit io: IOContext): Future[Unit]
}
