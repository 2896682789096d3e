/*
 * Declares asynchronous storage for OAuth2 clients, where every call takes an implicit IOContext
 * and returns a Future.
 */
package backlog.domain.model.oatuth2

import backlog.support.IOContext
import scala.concurrent.Future

trait OAuth2ClientRepository {

  def clientOfId(id: OAuth2ClientId)(
    implicit
    io: IOContext
  ): Future[OAuth2Client]

  /**
   * Overload of the lookup above that also takes a disabled flag.
   */
  def clientOfId(id: OAuth2ClientId, disabled: Boolean)(
    implicit
    io: IOContext
  ): Future[OAuth2Client]

  /**
   * Looks a client up by its id and secret together, while add and update each hand back an
   * OAuth2Client.
   */
  def clientOfClientIdAndSecret(clientId: OAuth2ClientId, clientSecret: String)(
    implicit
    io: IOContext
  ): Future[OAuth2Client]

  def add(
    client: OAuth2Client
  )(implicit io: IOContext): Future[OAuth2Client]

  def update(
    client: OAuth2Client
  )(implicit io: IOContext): Future[OAuth2Client]
}
