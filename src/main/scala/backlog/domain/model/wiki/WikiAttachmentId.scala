/*
 * Wraps an Int as a wiki attachment identifier; the shared undefined instance holds 0 and also
 * carries Undefined.
 */
package backlog
package domain.model.wiki

import domain.model.{ Identifier, Undefined }

class WikiAttachmentId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object WikiAttachmentId {
  def apply(value: Int): WikiAttachmentId = new WikiAttachmentId(value)

  val undefined: WikiAttachmentId with Undefined = new WikiAttachmentId(0) with Undefined
}
