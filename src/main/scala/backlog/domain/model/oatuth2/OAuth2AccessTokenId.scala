/*
 * Identifies an OAuth2 access token by the pair of a user id and a client id, with a factory and
 * an undefined instance marked by the Undefined trait.
 */
package backlog.domain.model.oatuth2

import backlog.domain.model.{Identifier, Undefined}
import backlog.domain.model.space.UserId

object OAuth2AccessTokenId {
  val undefined: OAuth2AccessTokenId with Undefined =
    // Built from the undefined user and client ids.
    new OAuth2AccessTokenId(UserId.undefined, OAuth2ClientId.undefined) with Undefined

  def apply(userId: UserId, clientId: OAuth2ClientId): OAuth2AccessTokenId =
    new OAuth2AccessTokenId(userId, clientId)
}

class OAuth2AccessTokenId(val userId: UserId, val clientId: OAuth2ClientId) extends Identifier[(UserId, OAuth2ClientId)] {
  /**
   * Builds the identifier's value as a tuple of both ids.
   */
  def value: (UserId, OAuth2ClientId) = (userId, clientId)
}
