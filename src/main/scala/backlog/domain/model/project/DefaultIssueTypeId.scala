/*
 * Int-backed identifier for default issue types, with a factory and an undefined instance.
 */
package backlog.domain.model.project

import backlog.domain.model.{ Identifier, Undefined }

class DefaultIssueTypeId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object DefaultIssueTypeId {
  /**
   * Holds value 0 and mixes in Undefined.
   */
  val undefined: DefaultIssueTypeId with Undefined = new DefaultIssueTypeId(0) with Undefined

  def apply(value: Int): DefaultIssueTypeId = new DefaultIssueTypeId(value)
}
