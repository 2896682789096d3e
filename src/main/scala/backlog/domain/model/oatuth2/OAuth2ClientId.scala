/*
 * Wraps a String as an OAuth2 client identifier, with a factory and an Undefined-marked instance
 * in the companion.
 */
package backlog.domain.model.oatuth2

import backlog.domain.model.{ Identifier, Undefined }

class OAuth2ClientId(x: String) extends Identifier[String] {
  override def value: String = x
}

object OAuth2ClientId {
  val undefined = new OAuth2ClientId("") with Undefined

  def apply(value: String) = new OAuth2ClientId(value)
}
