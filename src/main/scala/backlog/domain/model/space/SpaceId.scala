/*
 * Wraps an Int as a space identifier, with id 0 mixed with Undefined as the unset value.
 */
package backlog.domain.model.space

import backlog.domain.model.{Undefined, Identifier}

object SpaceId {
  val undefined = new SpaceId(0) with Undefined

  def apply(value: Int) =new SpaceId(value)
}

class SpaceId(x: Int) extends Identifier[Int] {
  def value: Int = x
}
