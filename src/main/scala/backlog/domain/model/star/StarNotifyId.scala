/*
 * Wraps an Int as a star-notification identifier, built by apply or taken as the shared
 * zero-valued instance mixed with Undefined.
 */
package backlog.domain.model.star

import backlog.domain.model.{Identifier, Undefined}

class StarNotifyId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object StarNotifyId {
  val undefined = new StarNotifyId(0) with Undefined

  def apply(value: Int): StarNotifyId = new StarNotifyId(value)
}
