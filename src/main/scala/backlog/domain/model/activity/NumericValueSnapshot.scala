/*
 * Captures a numeric custom field's id, type, name and optional number as a snapshot value, which
 * the companion builds from a NumericValue.
 */
package backlog.domain.model.activity

import backlog.domain.model.customfield.definition.{CustomFieldId, CustomFieldType}
import backlog.domain.model.customfield.value.NumericValue

case class NumericValueSnapshot(
  customFieldId: CustomFieldId,
  fieldType: CustomFieldType,
  field: String,
  value: Option[Double])
    extends CustomFieldValueSnapshot

object NumericValueSnapshot {
  /**
   * Name maps to field, and the Option passes through as is, so a missing number stays None rather
   * than becoming zero.
   */
  def apply(value: NumericValue): NumericValueSnapshot =
    NumericValueSnapshot(
      customFieldId = value.customFieldId,
      fieldType = value.fieldType,
      field = value.name,
      value = value.value
    )
}
