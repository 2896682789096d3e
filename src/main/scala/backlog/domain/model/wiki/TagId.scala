/*
 * Wraps an Int as a tag identifier; undefined holds 0 and mixes in the Undefined marker.
 */
package backlog.domain.model.wiki

import backlog.domain.model.{Identifier, Undefined}

class TagId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object TagId {
  val undefined: TagId with Undefined = new TagId(0) with Undefined

  def apply(value: Int): TagId = new TagId(value)
}
