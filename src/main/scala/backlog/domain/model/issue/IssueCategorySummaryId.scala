/*
 * Int-backed identifier for issue category summaries; the companion offers apply and an undefined
 * instance holding 0.
 */
package backlog.domain.model.issue

import backlog.domain.model.{Identifier, Undefined}

class IssueCategorySummaryId(x: Int) extends Identifier[Int] {
  def value: Int = x
}
object IssueCategorySummaryId {
  def apply(value: Int): IssueCategorySummaryId = new IssueCategorySummaryId(value)
  val undefined = new IssueCategorySummaryId(0) with Undefined
}
