/*
 * Wraps an Int as a wiki history identifier; the shared undefined instance holds 0 and also
 * carries Undefined.
 */
package backlog
package domain.model.wiki

import domain.model.{ Identifier, Undefined }

class WikiHistoryId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object WikiHistoryId {
  def apply(value: Int): WikiHistoryId = new WikiHistoryId(value)

  val undefined: WikiHistoryId with Undefined = new WikiHistoryId(0) with Undefined
}
