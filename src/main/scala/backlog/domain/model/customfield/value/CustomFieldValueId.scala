/*
 * Wraps an Int as a custom field value identifier, offering a factory and one shared placeholder
 * instance.
 */
package backlog.domain.model.customfield.value

import backlog.domain.model.{ Identifier, Undefined }

class CustomFieldValueId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object CustomFieldValueId {
  /**
   * Shared placeholder holding 0, marked by the Undefined mixin.
   */
  val undefined: CustomFieldValueId with Undefined = new CustomFieldValueId(0) with Undefined
  def apply(value: Int): CustomFieldValueId        = new CustomFieldValueId(value)
}
