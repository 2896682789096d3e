/*
 * Integer identity for issue-custom-field links, with an undefined sentinel of value 0, marked by
 * the Undefined trait, for links that are not stored yet.
 */
package backlog.domain.model.customfield.value

import backlog.domain.model.{ Identifier, Undefined }

class IssueCustomFieldId(x: Int) extends Identifier[Int] {
  override def value: Int = x
}

object IssueCustomFieldId {
  val undefined: IssueCustomFieldId with Undefined = new IssueCustomFieldId(0) with Undefined

  def apply(value: Int): IssueCustomFieldId = new IssueCustomFieldId(value)
}
