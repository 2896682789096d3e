/*
 * Declares asynchronous tracking of wikis a user recently viewed: paged listing, adding an entry,
 * and removals of several scopes.
 */
package backlog.domain.model.wiki

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.support.{IOContext, OffsetPagination}

import scala.concurrent.Future

trait UserRecentWikiRepository {

  def recentlyViewedWikis(userId: UserId, pagination: OffsetPagination)(
      implicit io: IOContext): Future[List[UserRecentWiki]]

  def add(userRecentWiki: UserRecentWiki)(implicit io: IOContext): Future[UserRecentWiki]

  /**
   * Overloaded: this form names one wiki, while the next removes by user and project alone.
   */
  def remove(userId: UserId, projectId: ProjectId, wikiId: WikiId)(implicit io: IOContext): Future[Unit]

  def remove(userId: UserId, projectId: ProjectId)(implicit io: IOContext): Future[Unit]

  /**
   * Takes a list of project ids rather than a user.
   */
  def removeNotProjectUser(projectIds: List[ProjectId])(implicit io: IOContext): Future[Unit]
}
