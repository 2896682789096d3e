/*
 * Declares asynchronous lookup by user id, insert and update of UserOriginalData, each needing an
 * implicit IOContext and yielding the record in a Future.
 */
package backlog
package domain.model.space

import backlog.support.IOContext

import scala.concurrent.Future

trait UserOriginalDataRepository {
  def userOriginalDataOfUser(userId: UserId)(implicit io: IOContext): Future[UserOriginalData]
  def add(userOriginalData: UserOriginalData)(implicit io: IOContext): Future[UserOriginalData]
  def update(userOriginalData: UserOriginalData)(implicit io: IOContext): Future[UserOriginalData]
}
