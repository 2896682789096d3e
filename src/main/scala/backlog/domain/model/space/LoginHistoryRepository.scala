/*
 * Declares asynchronous, per-user login history storage: counting a user's entries, adding one,
 * finding an optional oldest update time for a given count, and deleting entries older than a
 * date.
 */
package backlog.domain.model.space

import java.time.ZonedDateTime

import backlog.support.IOContext

import scala.concurrent.Future

trait LoginHistoryRepository {

  /**
   * Each operation needs an implicit IOContext in scope and returns its result inside a Future.
   */
  def optOldestLoginHistoryUpdatedOfUser(userId: UserId, count: Int)(implicit io: IOContext): Future[Option[ZonedDateTime]]

  def countOfUser(userId: UserId)(implicit io: IOContext): Future[Int]

  def add(loginHistory: LoginHistory)(implicit io: IOContext): Future[LoginHistory]

  /**
   * Scoped to one user; entries of other users are left untouched.
   */
  def removeOlderThanUpdatedByUser(userId: UserId, date: ZonedDateTime)(implicit io: IOContext): Future[Unit]

}
