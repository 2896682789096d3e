/*
 * Integer identifier for watches; undefined is the fixed id -1 tagged with the Undefined trait.
 */
package backlog.domain.model.watch

import backlog.domain.model.{Identifier, Undefined}

object WatchId {
  val undefined: WatchId with Undefined = new WatchId(-1) with Undefined

  def apply(value: Int): WatchId = new WatchId(value)
}

class WatchId(val x: Int) extends Identifier[Int] {
  def value: Int = x
}
