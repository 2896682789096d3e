/*
 * Declares asynchronous storage for OAuth2 access tokens: lookup by token string, by refresh
 * token, or by user and client, plus add, update and bulk removal by client or by user, each run
 * under an implicit IOContext.
 */
package backlog.domain.model.oatuth2

import backlog.support.IOContext
import backlog.domain.model.space.UserId
import scala.concurrent.Future

trait OAuth2AccessTokenRepository {
  def accessToken(accessToken: String)(implicit io: IOContext): Future[OAuth2AccessToken]

  def accessTokenOfRefreshToken(refreshToken: String)(implicit
    io: IOContext,
  ): Future[OAuth2AccessToken]

  def accessTokenOfUserIdAndClientId(userId: UserId, clientId: String)(implicit
     io: IOContext,
   ): Future[OAuth2AccessToken]

  def update(accessToken: OAuth2AccessToken)(implicit io: IOContext): Future[OAuth2AccessToken]

  def add(accessToken: OAuth2AccessToken)(implicit io: IOContext): Future[OAuth2AccessToken]

  /**
   * Takes the typed OAuth2ClientId, while accessTokenOfUserIdAndClientId takes the client id as a
   * plain String.
   */
  def removeOfClientId(clientId: OAuth2ClientId)(implicit io: IOContext): Future[Unit]

  def removeByUserId(userId: UserId)(implicit io: IOContext): Future[Unit]
}
