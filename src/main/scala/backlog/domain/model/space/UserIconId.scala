/*
 * Wraps an integer as a user icon identifier; the undefined one holds 0 and mixes in Undefined.
 */
package backlog.domain.model.space

import backlog.domain.model.{ Identifier, Undefined }

class UserIconId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object UserIconId {
  def apply(value: Int): UserIconId = new UserIconId(value)
  val undefined = new UserIconId(0) with Undefined
}
