/*
 * Integer issue type id; undefined is a shared id of 0 mixed with Undefined, used for unsaved
 * entities.
 */
package backlog.domain.model.project

import backlog.domain.model.{Identifier, Undefined}

class IssueTypeId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object IssueTypeId {

  val undefined: IssueTypeId with Undefined =
    new IssueTypeId(0) with Undefined

  def apply(value: Int): IssueTypeId = new IssueTypeId(value)
}
