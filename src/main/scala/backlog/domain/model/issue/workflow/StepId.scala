/*
 * Int-backed step identifier. undefined pairs EmptyValue.Int with the Undefined mixin for steps
 * not yet given an id.
 */
package backlog.domain.model.issue.workflow

import backlog.domain.model.{Undefined, Identifier, EmptyValue}

class StepId(x: Int) extends Identifier[Int] {
  def value = x
}

object StepId {
  val undefined = new StepId(EmptyValue.Int) with Undefined
  def apply(value: Int): StepId = new StepId(value)
}
