/*
 * Int-backed issue identifier, built through apply, with an undefined instance holding 0.
 */
package backlog.domain.model.issue

import backlog.domain.model.{Identifier, Undefined}

class IssueId(x: Int) extends Identifier[Int] {
  def value: Int = x
}
object IssueId {
  def apply(value: Int): IssueId = new IssueId(value)
  val undefined = new IssueId(0) with Undefined
}
