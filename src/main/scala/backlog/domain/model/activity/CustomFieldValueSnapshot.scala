/*
 * Defines the common fields every captured custom field value carries (id, type and field label)
 * and picks the matching snapshot case class for a live custom field value.
 */
package backlog.domain.model.activity

import backlog.domain.model.customfield.definition.{CustomFieldId, CustomFieldType}
import backlog.domain.model.customfield.value._

trait CustomFieldValueSnapshot {
  val customFieldId: CustomFieldId
  val fieldType: CustomFieldType
  val field: String
}

object CustomFieldValueSnapshot {
  def apply(value: CustomFieldValue): CustomFieldValueSnapshot = {
    // Dispatches on the runtime subtype to one of eight snapshot constructors; any other
    // CustomFieldValue subtype matches no case and throws a MatchError.
    value match {
      case x: InputTextValue  => InputTextValueSnapshot(x)
      case x: TextAreaValue   => TextAreaValueSnapshot(x)
      case x: NumericValue    => NumericValueSnapshot(x)
      case x: DateValue       => DateValueSnapshot(x)
      case x: SingleListValue => SingleListValueSnapshot(x)
      case x: MultiListValue  => MultiListValueSnapshot(x)
      case x: RadioValue      => RadioValueSnapshot(x)
      case x: CheckBoxValue   => CheckBoxValueSnapshot(x)
    }
  }
}
