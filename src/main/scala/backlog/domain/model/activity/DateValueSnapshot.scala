/*
 * Captures a date custom field's id, type, name and optional date as a snapshot value, which the
 * companion builds from a DateValue.
 */
package backlog.domain.model.activity

import java.time.LocalDate

import backlog.domain.model.customfield.definition.{CustomFieldId, CustomFieldType}
import backlog.domain.model.customfield.value.DateValue

case class DateValueSnapshot(
  customFieldId: CustomFieldId,
  fieldType: CustomFieldType,
  field: String,
  value: Option[LocalDate])
    extends CustomFieldValueSnapshot

object DateValueSnapshot {
  /**
   * Only the value's name is renamed, landing in field; an unset date stays None.
   */
  def apply(value: DateValue): DateValueSnapshot =
    DateValueSnapshot(
      customFieldId = value.customFieldId,
      fieldType = value.fieldType,
      field = value.name,
      value = value.value
    )
}
