/*
 * Captures a RadioValue as an immutable CustomFieldValueSnapshot, with the same fields as the
 * checkbox snapshot except that value holds at most one selected list item.
 */
package backlog.domain.model.activity

import backlog.domain.model.customfield.definition.{CustomFieldId, CustomFieldType, ListItem}
import backlog.domain.model.customfield.value.RadioValue

case class RadioValueSnapshot(customFieldId: CustomFieldId,
                              fieldType: CustomFieldType,
                              field: String,
                              value: Option[ListItem],
                              other: Option[String])
    extends CustomFieldValueSnapshot

object RadioValueSnapshot {
  /**
   * Copies fields one-to-one, storing name as field, so an unselected radio keeps value as None.
   */
  def apply(value: RadioValue): RadioValueSnapshot = RadioValueSnapshot(
    value.customFieldId,
    value.fieldType,
    value.name,
    value.value,
    value.other
  )
}
