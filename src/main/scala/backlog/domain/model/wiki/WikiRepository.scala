/*
 * Declares asynchronous wiki storage operations: lookups by id, optionally within a space, and by
 * name within a project, plus project listings, recently viewed and updated lists, counts, and
 * add, update and remove. Every call returns a Future and takes an implicit IOContext.
 */
package backlog
package domain.model.wiki

import backlog.domain.model.space.{SpaceId, UserId}
import backlog.support.OffsetPagination

import scala.concurrent.Future
import domain.model.project.ProjectId
import support.IOContext

trait WikiRepository {
  def wikiOfSpaceIdAndId(spaceId: SpaceId, id: WikiId)(implicit io: IOContext): Future[Wiki]

  def wikiOfId(id: WikiId)(implicit io: IOContext): Future[Wiki]

  /**
   * Returns the same Wiki type as wikiOfId.
   */
  def wikiWithoutContentOfId(id: WikiId)(implicit io: IOContext): Future[Wiki]

  def allWikisOfProject(projectId: ProjectId)(implicit io: IOContext): Future[List[Wiki]]

  /**
   * Overload that also takes a SpaceId.
   */
  def allWikisOfProject(spaceId: SpaceId, projectId: ProjectId)(implicit io: IOContext): Future[List[Wiki]]

  /**
   * Recent views are listed per user with offset paging, while recent updates are listed per
   * project and limited by count.
   */
  def recentlyViewedWikis(userId: UserId, pagination: OffsetPagination)(implicit io: IOContext): Future[List[Wiki]]

  def recentlyUpdatedWikis(projectId: ProjectId, count: Int)(implicit io: IOContext): Future[List[Wiki]]

  def count(projectId: ProjectId, spaceId: SpaceId)(implicit io: IOContext): Future[Int]

  def existOfName(projectId: ProjectId, name: String)(implicit io: IOContext): Future[Boolean]

  def wikiOfName(projectId: ProjectId, name: String)(implicit io: IOContext): Future[Wiki]

  def add(wiki: Wiki)(implicit io: IOContext): Future[Wiki]

  def update(wiki: Wiki)(implicit io: IOContext): Future[Wiki]

  def remove(wiki: Wiki)(implicit io: IOContext): Future[Unit]
}
