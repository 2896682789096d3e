/*
 * Declares asynchronous lookup and removal of space orders, keyed by plain strings; every call
 * needs an implicit IOContext.
 */
package backlog
package domain.model.licence

import backlog.support.IOContext

import scala.concurrent.Future

trait SpaceOrderRepository {
  def optSpaceOrderOfSpaceKey(key: String)(implicit io: IOContext): Future[Option[SpaceOrder]]

  def remove(key: String)(implicit io: IOContext): Future[Unit]

  def removeByAuthLimit()(implicit io: IOContext): Future[Unit]
}
