/*
 * Wraps a Long as an identifier, with a factory and a shared undefined instance holding 0.
 */
package backlog.domain.model.space

import backlog.domain.model.{ Identifier, Undefined }

object LoginHistoryId {

  def apply(value: Long): LoginHistoryId = new LoginHistoryId(value)

  val undefined: LoginHistoryId with Undefined = new LoginHistoryId(0) with Undefined
}

class LoginHistoryId(x: Long) extends Identifier[Long] {
  def value: Long = x
}
