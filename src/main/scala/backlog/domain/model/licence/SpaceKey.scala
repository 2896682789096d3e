/*
 * Wraps a string as an Identifier; the companion builds keys and a shared undefined key holding
 * null.
 */
package backlog.domain.model.licence

import backlog.domain.model.{Identifier, Undefined}

class SpaceKey(private[this] val x: String) extends Identifier[String] {
  override def value: String = x
}

object SpaceKey {
  def apply(value: String): SpaceKey = new SpaceKey(value)

  val undefined: SpaceKey with Undefined = new SpaceKey(null: String) with Undefined
}
