/*
 * Wraps an Int attachment id; undefined holds 0 and carries the Undefined marker.
 */
package backlog
package domain.model.issue

import domain.model._

class AttachmentId(private[this] val x: Int) extends Identifier[Int] {
  def value: Int = x
}

object AttachmentId {
  def apply(value: Int): AttachmentId = new AttachmentId(value)
  val undefined: AttachmentId with Undefined = new AttachmentId(0) with Undefined
}
