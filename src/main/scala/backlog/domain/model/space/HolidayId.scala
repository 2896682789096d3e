/*
 * Wraps an Int as a holiday identifier, built by apply or shared as undefined with value 0.
 */
package backlog.domain.model.space

import backlog.domain.model._

class HolidayId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object HolidayId {
  val undefined = new HolidayId(0) with Undefined

  def apply(value: Int) = new HolidayId(value)
}
