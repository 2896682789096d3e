/*
 * Captures an input-text custom field value as an immutable case class, copying its id, type, name
 * and optional text.
 */
package backlog.domain.model.activity

import backlog.domain.model.customfield.value._
import backlog.domain.model.customfield.definition.{CustomFieldId,CustomFieldType}

case class InputTextValueSnapshot(
  customFieldId: CustomFieldId,
  fieldType: CustomFieldType,
  field: String,
  value: Option[String]
) extends CustomFieldValueSnapshot

object InputTextValueSnapshot {
  /**
   * The value's name becomes the snapshot's field label; an absent text stays None.
   */
  def apply(value: InputTextValue): InputTextValueSnapshot =
    InputTextValueSnapshot(value.customFieldId, value.fieldType, value.name, value.value)
}
