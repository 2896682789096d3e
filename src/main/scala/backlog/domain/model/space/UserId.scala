/*
 * Wraps an Int as a user identifier; UserId.undefined uses the value 0.
 */
package backlog
package domain.model.space

import domain.model.{Identifier, Undefined}

class UserId(x: Int) extends Identifier[Int] {
  override def value = x
}

object UserId {
  val undefined: UserId with Undefined = new UserId(0) with Undefined
  def apply(value: Int): UserId = new UserId(value)
}
