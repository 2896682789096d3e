/*
 * Asynchronous storage contract for a space's notification, where each call takes an implicit
 * IOContext and answers with a Future.
 */
package backlog.domain.model
package space

import backlog.support.IOContext

import scala.concurrent.Future

trait SpaceNotificationRepository{
  /**
   * Returns a bare notification, while optSpaceNotificationOfSpaceId is the variant that reports
   * absence as None.
   */
  def spaceNotificationOfSpaceId(spaceId:SpaceId)(implicit io:IOContext):Future[SpaceNotification]
  def optSpaceNotificationOfSpaceId(spaceId:SpaceId)(implicit io:IOContext):Future[Option[SpaceNotification]]
  def add(spaceNotification:SpaceNotification)(implicit io:IOContext):Future[SpaceNotification]
  def update(spaceNotification:SpaceNotification)(implicit io:IOContext):Future[SpaceNotification]
}
