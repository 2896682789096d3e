/*
 * Captures a multi-select list field's id, type, name and chosen items as a snapshot value, which
 * the companion builds from a MultiListValue.
 */
package backlog.domain.model.activity

import backlog.domain.model.customfield.definition.{CustomFieldId, CustomFieldType, ListItem}
import backlog.domain.model.customfield.value.MultiListValue

case class MultiListValueSnapshot(
  customFieldId: CustomFieldId,
  fieldType: CustomFieldType,
  field: String,
  value: Seq[ListItem])
    extends CustomFieldValueSnapshot

object MultiListValueSnapshot {
  /**
   * This overload sits beside the generated four-field apply; name becomes field, and an empty
   * selection stays an empty Seq.
   */
  def apply(value: MultiListValue): MultiListValueSnapshot =
    MultiListValueSnapshot(
      customFieldId = value.customFieldId,
      fieldType = value.fieldType,
      field = value.name,
      value = value.value
    )
}
