/*
 * Captures a single-select list field's id, type, name and optional chosen item as a snapshot
 * value, which the companion builds from a SingleListValue.
 */
package backlog.domain.model.activity

import backlog.domain.model.customfield.definition.{CustomFieldId, CustomFieldType, ListItem}
import backlog.domain.model.customfield.value.SingleListValue

case class SingleListValueSnapshot(
  customFieldId: CustomFieldId,
  fieldType: CustomFieldType,
  field: String,
  value: Option[ListItem])
    extends CustomFieldValueSnapshot

object SingleListValueSnapshot {
  /**
   * Name maps to field, and the Option passes through unchanged, so no selection stays None
   * instead of some default item.
   */
  def apply(value: SingleListValue): SingleListValueSnapshot =
    SingleListValueSnapshot(
      customFieldId = value.customFieldId,
      fieldType = value.fieldType,
      field = value.name,
      value = value.value
    )
}
