/*
 * Declares asynchronous adding of a StarNotify under an implicit IOContext, yielding a StarNotify
 * Future.
 */
package backlog.domain.model.star

import backlog.support.IOContext

import scala.concurrent.Future

trait StarNotifyRepository {

  def add(starNotify: StarNotify)(implicit io: IOContext): Future[StarNotify]
}
