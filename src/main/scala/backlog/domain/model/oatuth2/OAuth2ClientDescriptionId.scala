/*
 * Wraps an Int as a client description identifier. The companion gives a factory and an undefined
 * instance that mixes in Undefined.
 */
package backlog.domain.model.oatuth2

import backlog.domain.model.{ Identifier, Undefined }

class OAuth2ClientDescriptionId(x: Int) extends Identifier[Int] {
  override def value: Int = x
}

object OAuth2ClientDescriptionId {
  val undefined = new OAuth2ClientDescriptionId(0) with Undefined

  def apply(value: Int) = new OAuth2ClientDescriptionId(value)
}
