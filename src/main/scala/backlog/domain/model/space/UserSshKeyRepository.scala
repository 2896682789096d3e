/*
 * Removes a user's SSH keys asynchronously, completing with a UserId.
 */
package backlog
package domain.model.space

import scala.concurrent.Future
import backlog.support.IOContext

trait UserSshKeyRepository {
  def removeByUserId(userId: UserId)(implicit ctx: IOContext): Future[UserId]
}
