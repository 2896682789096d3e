/*
 * Wraps an integer id for temporary attachments; the shared undefined instance has value 0 and
 * mixes in Undefined to mark records with no assigned id.
 */
package backlog
package domain.model.temp

import backlog.domain.model.{Identifier, Undefined}

object TemporaryAttachmentId {

  val undefined: TemporaryAttachmentId with Undefined = new TemporaryAttachmentId(0) with Undefined

  def apply(value: Int): TemporaryAttachmentId = new TemporaryAttachmentId(value)

}

class TemporaryAttachmentId(x: Int) extends Identifier[Int] {

  def value: Int = x

}
