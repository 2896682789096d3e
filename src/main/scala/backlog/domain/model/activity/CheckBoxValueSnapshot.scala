/*
 * Captures a CheckBoxValue as an immutable CustomFieldValueSnapshot, keeping its field id, type,
 * name, every selected list item and the optional free-text entry.
 */
package backlog.domain.model.activity

import backlog.domain.model.customfield.definition.{CustomFieldId, CustomFieldType, ListItem}
import backlog.domain.model.customfield.value.CheckBoxValue

case class CheckBoxValueSnapshot(customFieldId: CustomFieldId,
                                 fieldType: CustomFieldType,
                                 field: String,
                                 value: Seq[ListItem],
                                 other: Option[String])
    extends CustomFieldValueSnapshot
object CheckBoxValueSnapshot {
  /**
   * Copies each field across one-to-one, with the source's name stored as field, so a checkbox
   * with nothing ticked yields an empty value Seq.
   */
  def apply(value: CheckBoxValue): CheckBoxValueSnapshot = CheckBoxValueSnapshot(
    value.customFieldId,
    value.fieldType,
    value.name,
    value.value,
    value.other
  )
}
