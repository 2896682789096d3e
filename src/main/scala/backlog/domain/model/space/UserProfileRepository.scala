/*
 * Declares asynchronous reads and writes of UserProfile by user id, each with an implicit
 * IOContext. optUserProfileOfUser gives an Option result beside the plain lookup.
 */
package backlog
package domain.model.space

import backlog.support.IOContext

import scala.concurrent.Future

trait UserProfileRepository {
  def userProfileOfUser(id: UserId)(implicit io: IOContext): Future[UserProfile]
  def optUserProfileOfUser(id: UserId)(implicit io: IOContext): Future[Option[UserProfile]]
  def add(userProfile: UserProfile)(implicit io: IOContext): Future[UserProfile]
  def update(userProfile: UserProfile)(implicit io: IOContext): Future[UserProfile]
}
