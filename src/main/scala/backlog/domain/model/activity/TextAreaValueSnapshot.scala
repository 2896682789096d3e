/*
 * Captures a text-area custom field value as an immutable case class, copying its id, type, name
 * and optional text.
 */
package backlog.domain.model.activity

import backlog.domain.model.customfield.value._
import backlog.domain.model.customfield.definition.{CustomFieldId, CustomFieldType}

case class TextAreaValueSnapshot(
  customFieldId: CustomFieldId,
  fieldType: CustomFieldType,
  field: String,
  value: Option[String]
) extends CustomFieldValueSnapshot

object TextAreaValueSnapshot {
  /**
   * The value's name becomes the snapshot's field label; an absent text stays None.
   */
  def apply(value: TextAreaValue): TextAreaValueSnapshot =
    TextAreaValueSnapshot(value.customFieldId, value.fieldType, value.name, value.value)
}
