/*
 * Wraps the authorization code string as an identifier; undefined is one shared instance holding
 * null and carrying the Undefined marker.
 */
package backlog.domain.model.oatuth2

import backlog.domain.model.{Identifier, Undefined}

class OAuth2AuthorizationCodeId(private[this] val x: String) extends Identifier[String] {
  def value: String = x
}

object OAuth2AuthorizationCodeId {

  val undefined: OAuth2AuthorizationCodeId with Undefined = new OAuth2AuthorizationCodeId(null) with Undefined

  def apply(value: String): OAuth2AuthorizationCodeId = new OAuth2AuthorizationCodeId(value)
}
