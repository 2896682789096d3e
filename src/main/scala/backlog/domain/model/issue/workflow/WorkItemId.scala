/*
 * Wraps an Int as a work item identifier, with one shared zero-valued instance marking unassigned
 * identifiers.
 */
package backlog
package domain.model.issue.workflow

import domain.model.{Identifier, Undefined}

class WorkItemId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object WorkItemId {
  def apply(value: Int): WorkItemId = new WorkItemId(value)
  val undefined: WorkItemId with Undefined = new WorkItemId(0) with Undefined
}
