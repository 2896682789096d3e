/*
 * Wraps an Int account ID; the companion offers apply and a shared instance holding 0 that also
 * mixes in Undefined.
 */
package backlog.domain.model.nulabaccount

import backlog.domain.model.{ Identifier, Undefined }

class NulabAccountId(x: Int) extends Identifier[Int] {
  def value: Int = x
}
object NulabAccountId {
  val undefined                         = new NulabAccountId(0) with Undefined
  def apply(value: Int): NulabAccountId = new NulabAccountId(value)
}
