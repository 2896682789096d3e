/*
 * Wraps an Int star id; the companion's undefined value, 0, marks unsaved stars.
 */
package backlog.domain.model.star

import backlog.domain.model.{Identifier, Undefined}

class StarId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object StarId {
  val undefined: StarId with Undefined = new StarId(0) with Undefined
  def apply(value: Int): StarId        = new StarId(value)
}
