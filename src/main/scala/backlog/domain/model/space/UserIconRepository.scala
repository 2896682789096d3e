/*
 * Declares asynchronous persistence of UserIcon records, each call needing an implicit IOContext;
 * the lookup by user yields None when no icon exists.
 */
package backlog.domain.model.space

import backlog.support.IOContext

import scala.concurrent.Future

trait UserIconRepository {
  def optUserIconOfUser(userId: UserId)(implicit io: IOContext): Future[Option[UserIcon]]
  def add(userIcon: UserIcon)(implicit io: IOContext): Future[UserIcon]
  def update(userIcon: UserIcon)(implicit io: IOContext): Future[UserIcon]
}
