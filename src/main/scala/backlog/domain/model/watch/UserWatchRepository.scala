/*
 * Declares asynchronous storage operations for user watches: lookups by id or by user and issue,
 * listings shaped by a UserWatchQuery, a count, and add, update, remove and read-state changes.
 * Each call takes an implicit IOContext and returns a Future, so callers compose results rather
 * than block.
 */
package backlog.domain.model.watch

import backlog.domain.model.issue.IssueId
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.support.{FlagQuery, IOContext}

import scala.concurrent.Future

trait UserWatchRepository {

  def userWatchOfId(watchId: WatchId)(implicit io: IOContext): Future[UserWatch]

  /**
   * A missing watch comes back as None inside the Future.
   */
  def optUserWatchOfUserAndIssue(userId: UserId, issueId: IssueId)(
      implicit io: IOContext
  ): Future[Option[UserWatch]]

  def allWatchingsOfUser(userId: UserId, query: UserWatchQuery)(
      implicit io: IOContext
  ): Future[List[UserWatch]]

  /**
   * Takes the same UserWatchQuery as allWatchingsOfUser, plus a list of project ids to narrow the
   * result.
   */
  def watchingsOfUserByProjectIds(
      userId: UserId,
      projectIds: List[ProjectId],
      query: UserWatchQuery
  )(implicit io: IOContext): Future[List[UserWatch]]

  def countWatchingsOfUser(userId: UserId, alreadyRead: FlagQuery, resourceAlreadyRead: FlagQuery)(
      implicit io: IOContext
  ): Future[Int]

  def isWatching(userId: UserId, issueId: IssueId)(implicit io: IOContext): Future[Boolean]

  def add(userWatch: UserWatch)(implicit io: IOContext): Future[UserWatch]

  def update(userWatch: UserWatch)(implicit io: IOContext): Future[UserWatch]

  def remove(watchId: WatchId)(implicit io: IOContext): Future[Unit]

  def markAsChecked(userId: UserId)(implicit io: IOContext): Future[Unit]

  def markAsRead(watchId: WatchId)(implicit io: IOContext): Future[Unit]
}
