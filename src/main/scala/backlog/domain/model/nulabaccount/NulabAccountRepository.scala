/*
 * Asynchronous contract for looking up and storing NulabAccount values; each call takes an
 * implicit IOContext and returns a Future.
 */
package backlog.domain.model.nulabaccount

import backlog.domain.model.space.{ SpaceId, UserId }
import backlog.support.IOContext
import scala.concurrent.Future

trait NulabAccountRepository {
  def accountOfUserId(userId: UserId)(implicit io: IOContext): Future[NulabAccount]
  /**
   * Lookups by Nulab ID are scoped to a space, whereas lookups by user ID take no SpaceId.
   */
  def accountOfNulabId(spaceId: SpaceId, nulabId: String)(implicit io: IOContext): Future[NulabAccount]
  def accountOfInvitationNulabId(spaceId: SpaceId, invitationNulabId: String)(implicit io: IOContext): Future[NulabAccount]
  def allAccounts(spaceId: SpaceId)(implicit io: IOContext): Future[List[NulabAccount]]
  def optAccountOfUserId(userId: UserId)(implicit io: IOContext): Future[Option[NulabAccount]]
  def optAccountOfNulabId(spaceId: SpaceId, nulabId: String)(implicit io: IOContext): Future[Option[NulabAccount]]
  /**
   * remove needs only the ID and yields Unit, whereas add and update hand back a NulabAccount.
   */
  def remove(nulabAccountId: NulabAccountId)(implicit io: IOContext): Future[Unit]
  def add(nulabAccount: NulabAccount)(implicit io: IOContext): Future[NulabAccount]
  def update(nulabAccount: NulabAccount)(implicit io: IOContext): Future[NulabAccount]
}
