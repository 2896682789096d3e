/*
 * Declares one asynchronous removal keyed by user id, yielding a UserId.
 */
package backlog.domain.model.space

import scala.concurrent.Future

import backlog.support.IOContext

trait PartyUserRepository {

  def removeByUserId(userId: UserId)(implicit ctx: IOContext): Future[UserId]

}
