/*
 * Wraps an Int as a custom field ID; `undefined` is the instance with value 0 that also carries
 * the Undefined marker.
 */
package backlog.domain.model.customfield.definition

import backlog.domain.model.{ Identifier, Undefined }

/**
  * カスタム属性ID
  */
class CustomFieldId(x: Int) extends Identifier[Int] {
  override def value: Int = x
}

object CustomFieldId {
  // 未定義値
  val undefined: CustomFieldId with Undefined = new CustomFieldId(0) with Undefined

  def apply(value: Int): CustomFieldId = new CustomFieldId(value)
}
