/*
 * Declares asynchronous lookup of an authorization code by its string, and its removal by code or
 * by user id, each under an implicit IOContext.
 */
package backlog.domain.model.oatuth2

import backlog.support.IOContext
import backlog.domain.model.space.UserId
import scala.concurrent.Future

trait OAuth2AuthorizationCodeRepository {
  def authorizationCode(code: String)(implicit io: IOContext): Future[OAuth2AuthorizationCode]

  def remove(code: String)(implicit io: IOContext): Future[Unit]

  def removeByUserId(userId: UserId)(implicit io: IOContext): Future[Unit]
}
