/*
 * Models the value that each kind of custom field holds and builds those values from incoming
 * parameters. toCustomFieldValues pairs each usable field with a parameter by custom field id, and
 * toCustomFieldValue turns each pair into the case class for that kind of field. Fields with no
 * parameter get an empty value instead. Each companion apply copies fieldType and name from the
 * field, and the list kinds resolve raw item ids against the field's property items. The shared
 * accessors let callers read any value without matching on its class, because a value only fills
 * the accessor for its own kind and answers None or an empty list for the rest.
 */
package backlog.domain.model.customfield.value

import backlog.domain.model.customfield._
import backlog.domain.model.customfield.definition._
import backlog.domain.model.space.UserId

import java.text.DecimalFormat
import java.time.format.DateTimeFormatter
import java.time.{LocalDate, ZonedDateTime}

/**
 * Common view over every custom field value, whatever kind of field it belongs to.
 */
trait CustomFieldValue {
  val customField: CustomField
  val fieldType:   CustomFieldType
  val name:        String
  val updatedUserId: Option[UserId]
  val updated:       Option[ZonedDateTime]

  /**
   * Derived from the wrapped field, so it cannot drift from customField.
   */
  def customFieldId: CustomFieldId = customField.id

  /**
   * In every shown implementation, at most one of these four accessors carries data and the others
   * return None or List.empty.
   */
  def textValue:    Option[String]
  def numericValue: Option[Double]
  def dateValue:    Option[LocalDate]
  def listValue:    List[Int]

  /**
   * True when the value holds something; for radio and check box values, other text alone is
   * enough.
   */
  def nonEmpty: Boolean
}

trait TextCustomFieldValue extends CustomFieldValue {
  val value: Option[String]

  def textValue:    Option[String] = value
  def numericValue: Option[Double] = None
  def dateValue:    Option[LocalDate] = None
  def listValue:    List[Int] = List.empty
}

/**
 * listValue exposes itemIds. Callers must check supportOtherText before calling otherText, because
 * the single and multi list values throw UnsupportedOperationException from it.
 */
trait ListCustomFieldValue extends CustomFieldValue {
  val supportOtherText: Boolean
  def otherText: Option[String]
  val itemIds: List[Int]

  def textValue:    Option[String] = None
  def numericValue: Option[Double] = None
  def dateValue:    Option[LocalDate] = None
  def listValue:    List[Int] = itemIds
}

object CustomFieldValue {
  /**
   * The result has one entry per usable field, in the same order. Parameters whose field is not in
   * usableCustomField are dropped, and if two parameters share a field id, find keeps the first
   * one.
   */
  def toCustomFieldValues(
    usableCustomField:     List[CustomField],
    customFieldParameters: List[CustomFieldParameter],
    updatedUserId:         Option[UserId],
    updated:               Option[ZonedDateTime]
  ): List[CustomFieldValue] = {
    usableCustomField.map { customField =>
      customFieldParameters.find(_.customField.id == customField.id) match {
        case Some(customFieldParameter) => toCustomFieldValue(customFieldParameter, updatedUserId, updated)
        // With no matching parameter the field gets an empty value, whose updatedUserId and
        // updated are None rather than the values passed in. A field of a kind not listed here
        // raises a MatchError.
        case _ =>
          customField match {
            case field: InputTextField  => InputTextValue.empty(field)
            case field: TextAreaField   => TextAreaValue.empty(field)
            case field: NumericField    => NumericValue.empty(field)
            case field: DateField       => DateValue.empty(field)
            case field: SingleListField => SingleListValue.empty(field)
            case field: MultiListField  => MultiListValue.empty(field)
            case field: RadioField      => RadioValue.empty(field)
            case field: CheckBoxField   => CheckBoxValue.empty(field)
          }
      }
    }
  }

  /**
   * Dispatches first on the parameter class and then on the field it carries. A parameter whose
   * field does not fit its class, such as a string parameter on a NumericField, throws
   * IllegalArgumentException with no message.
   */
  def toCustomFieldValue(
    customFieldParameter: CustomFieldParameter,
    updatedUserId:        Option[UserId],
    updated:              Option[ZonedDateTime]
  ): CustomFieldValue = customFieldParameter match {
    case customFieldTextParameter: CustomFieldStringParameter =>
      customFieldTextParameter.customField match {
        case field: InputTextField =>
          InputTextValue(field, customFieldTextParameter.values, updatedUserId, updated)
        case field: TextAreaField =>
          TextAreaValue(field, customFieldTextParameter.values, updatedUserId, updated)
        case _ =>
          throw new IllegalArgumentException()
      }

    case customFieldNumericParameter: CustomFieldNumericParameter =>
      customFieldNumericParameter.customField match {
        case field: NumericField =>
          NumericValue(field, customFieldNumericParameter.values, updatedUserId, updated)
        case _ =>
          throw new IllegalArgumentException()
      }

    case customFieldDateParameter: CustomFieldDateParameter =>
      customFieldDateParameter.customField match {
        case field: DateField =>
          DateValue(field, customFieldDateParameter.values, updatedUserId, updated)
        case _ =>
          throw new IllegalArgumentException()
      }

    case customFieldListParameter: CustomFieldListParameter =>
      customFieldListParameter.customField match {
        // Only the first id is kept: values List(3, 5) becomes item id 3 and 5 is ignored; an
        // empty list gives no item.
        case field: SingleListField =>
          SingleListValue(field, customFieldListParameter.values.headOption, updatedUserId, updated)
        case field: MultiListField =>
          MultiListValue(field, customFieldListParameter.values, updatedUserId, updated)
        // Works like the single list case, keeping only the head id, and also passes the
        // parameter's other text through.
        case field: RadioField =>
          RadioValue(
            field,
            customFieldListParameter.values.headOption,
            customFieldListParameter.otherText,
            updatedUserId,
            updated
          )
        case field: CheckBoxField =>
          CheckBoxValue(
            field,
            customFieldListParameter.values,
            customFieldListParameter.otherText,
            updatedUserId,
            updated
          )
        case _ =>
          throw new IllegalArgumentException()
      }

    case _ =>
      throw new IllegalArgumentException()
  }

  val otherTextIdentity: Int = Int.MaxValue // use this number as item-id identifies other text
}

case class InputTextValue(
  customField:   InputTextField,
  fieldType:     CustomFieldType,
  name:          String,
  value:         Option[String],
  updatedUserId: Option[UserId],
  updated:       Option[ZonedDateTime]
) extends TextCustomFieldValue {
  /**
   * Counts presence only: Some("") is non-empty here.
   */
  override def nonEmpty: Boolean = value.nonEmpty
}

object InputTextValue {

  /**
   * Fills fieldType and name from the field itself, so callers only supply the value and the
   * update details.
   */
  def apply(
    customField:   InputTextField,
    value:         Option[String],
    updatedUserId: Option[UserId],
    updated:       Option[ZonedDateTime]
  ): InputTextValue =
    InputTextValue(
      customField   = customField,
      fieldType     = customField.customFieldType,
      name          = customField.label,
      value         = value,
      updatedUserId = updatedUserId,
      updated       = updated
    )

  /**
   * Holds no value and records neither an updating user nor an update time.
   */
  def empty(customField: InputTextField): InputTextValue = InputTextValue(customField, None, None, None)
}

case class TextAreaValue(
  customField:   TextAreaField,
  fieldType:     CustomFieldType,
  name:          String,
  value:         Option[String],
  updatedUserId: Option[UserId],
  updated:       Option[ZonedDateTime]
) extends TextCustomFieldValue {
  override def nonEmpty: Boolean = value.nonEmpty
}

object TextAreaValue {

  def apply(
    customField:   TextAreaField,
    value:         Option[String],
    updatedUserId: Option[UserId],
    updated:       Option[ZonedDateTime]
  ): TextAreaValue =
    TextAreaValue(
      customField   = customField,
      fieldType     = customField.customFieldType,
      name          = customField.label,
      value         = value,
      updatedUserId = updatedUserId,
      updated       = updated
    )

  /**
   * Same empty shape as the other kinds; the return type is inferred as TextAreaValue.
   */
  def empty(customField: TextAreaField) =
    TextAreaValue(customField, None, None, None)
}

case class NumericValue(
  customField:   NumericField,
  fieldType:     CustomFieldType,
  name:          String,
  value:         Option[Double],
  updatedUserId: Option[UserId],
  updated:       Option[ZonedDateTime]
) extends CustomFieldValue {
  def textValue:    Option[String] = None
  def numericValue: Option[Double] = value
  def dateValue:    Option[LocalDate] = None
  def listValue:    List[Int] = List.empty

  override def nonEmpty: Boolean = value.nonEmpty
}

object NumericValue {
  /**
   * Builds a new formatter on every call, so callers never share one instance. The pattern prints
   * at most four decimal places and drops trailing zeros: 3.14159 gives "3.1416" and 2.0 gives
   * "2".
   */
  def valueFormat = new DecimalFormat("#.####")

  def apply(
    customField:   NumericField,
    value:         Option[Double],
    updatedUserId: Option[UserId],
    updated:       Option[ZonedDateTime]
  ): NumericValue =
    NumericValue(
      customField   = customField,
      fieldType     = customField.customFieldType,
      name          = customField.label,
      value         = value,
      updatedUserId = updatedUserId,
      updated       = updated
    )

  def empty(customField: NumericField): NumericValue =
    NumericValue(customField, None, None, None)
}

case class DateValue(
  customField:   DateField,
  fieldType:     CustomFieldType,
  name:          String,
  value:         Option[LocalDate],
  updatedUserId: Option[UserId],
  updated:       Option[ZonedDateTime]
) extends CustomFieldValue {
  def textValue:    Option[String] = None
  def numericValue: Option[Double] = None
  def dateValue:    Option[LocalDate] = value
  def listValue:    List[Int] = List.empty

  override def nonEmpty: Boolean = value.nonEmpty
}

object DateValue {
  /**
   * Four-digit year, two-digit month and two-digit day separated by slashes. The formatter is
   * built once from this pattern and reused.
   */
  val datePattern   = "yyyy/MM/dd"
  val dateFormatter = DateTimeFormatter.ofPattern(datePattern)

  def apply(
    customField:   DateField,
    value:         Option[LocalDate],
    updatedUserId: Option[UserId],
    updated:       Option[ZonedDateTime]
  ): DateValue =
    DateValue(
      customField   = customField,
      fieldType     = customField.customFieldType,
      name          = customField.label,
      value         = value,
      updatedUserId = updatedUserId,
      updated       = updated
    )

  def empty(customField: DateField): DateValue =
    DateValue(customField, None, None, None)
}

case class SingleListValue(
  customField:   SingleListField,
  fieldType:     CustomFieldType,
  name:          String,
  value:         Option[ListItem],
  updatedUserId: Option[UserId],
  updated:       Option[ZonedDateTime]
) extends ListCustomFieldValue {
  /**
   * Single lists never carry other text, so otherText throws instead of returning None.
   */
  override val supportOtherText: Boolean        = false
  override def otherText:        Option[String] = throw new UnsupportedOperationException()
  /**
   * Taken from the resolved item, so an id that did not match any of the field's items leaves this
   * list empty.
   */
  override val itemIds:          List[Int]      = value.map(_.id).toList
  override def nonEmpty:         Boolean        = value.nonEmpty
}

object SingleListValue {

  /**
   * Takes a raw item id and looks it up among the field's items.
   */
  def apply(
    customField:   SingleListField,
    value:         Option[Int],
    updatedUserId: Option[UserId],
    updated:       Option[ZonedDateTime]
  ): SingleListValue =
    SingleListValue(
      customField   = customField,
      fieldType     = customField.customFieldType,
      name          = customField.label,
      value         = customField.property.items.find(item => value.contains(item.id)),
      updatedUserId = updatedUserId,
      updated       = updated
    )

  def empty(customField: SingleListField): SingleListValue =
    SingleListValue(customField, None, None, None)
}

case class MultiListValue(
  customField:   MultiListField,
  fieldType:     CustomFieldType,
  name:          String,
  value:         Seq[ListItem],
  updatedUserId: Option[UserId],
  updated:       Option[ZonedDateTime]
) extends ListCustomFieldValue {
  override val supportOtherText: Boolean        = false
  override def otherText:        Option[String] = throw new UnsupportedOperationException()
  /**
   * Follows the field's item order, not the order of the ids given to apply.
   */
  override val itemIds:          List[Int]      = value.map(_.id).toList
  override def nonEmpty:         Boolean        = value.nonEmpty
}

object MultiListValue {

  def apply(
    customField:   MultiListField,
    values:        Seq[Int],
    updatedUserId: Option[UserId],
    updated:       Option[ZonedDateTime]
  ): MultiListValue =
    // filter walks the field's items, so the order of the ids passed in and any duplicate ids
    // disappear. With items 1, 2, 3 and values Seq(3, 1, 3) the result is items 1 and 3, and
    // itemIds is List(1, 3). Ids that match no item are dropped.
    MultiListValue(
      customField   = customField,
      fieldType     = customField.customFieldType,
      name          = customField.label,
      value         = customField.property.items.filter(item => values.contains(item.id)),
      updatedUserId = updatedUserId,
      updated       = updated
    )

  def empty(customField: MultiListField): MultiListValue =
    MultiListValue(customField, Seq.empty, None, None)
}

case class RadioValue(
  customField:   RadioField,
  fieldType:     CustomFieldType,
  name:          String,
  value:         Option[ListItem],
  other:         Option[String],
  updatedUserId: Option[UserId],
  updated:       Option[ZonedDateTime]
) extends ListCustomFieldValue {
  /**
   * Radio values support other text, which lives in other.
   */
  override val supportOtherText: Boolean        = true
  override def otherText:        Option[String] = other
  override val itemIds:          List[Int]      = value.map(_.id).toList
  /**
   * A radio with no selected item but with other text still counts as non-empty.
   */
  override def nonEmpty:         Boolean        = value.nonEmpty || other.nonEmpty
}

object RadioValue {

  def apply(
    customField:   RadioField,
    value:         Option[Int],
    other:         Option[String],
    updatedUserId: Option[UserId],
    updated:       Option[ZonedDateTime]
  ): RadioValue =
    RadioValue(
      customField   = customField,
      fieldType     = customField.customFieldType,
      name          = customField.label,
      value         = customField.property.items.find(item => value.contains(item.id)),
      other         = other,
      updatedUserId = updatedUserId,
      updated       = updated
    )

  def empty(customField: RadioField): RadioValue =
    RadioValue(customField, None, None, None, None)
}

case class CheckBoxValue(
  customField:   CheckBoxField,
  fieldType:     CustomFieldType,
  name:          String,
  value:         Seq[ListItem],
  other:         Option[String],
  updatedUserId: Option[UserId],
  updated:       Option[ZonedDateTime]
) extends ListCustomFieldValue {
  override val supportOtherText: Boolean        = true
  override def otherText:        Option[String] = other
  override val itemIds:          List[Int]      = value.map(_.id).toList
  /**
   * As with the radio value, other text alone makes the value non-empty.
   */
  override def nonEmpty:         Boolean        = value.nonEmpty || other.nonEmpty
}

object CheckBoxValue {

  def apply(
    customField:   CheckBoxField,
    value:         Seq[Int],
    other:         Option[String],
    updatedUserId: Option[UserId],
    updated:       Option[ZonedDateTime]
  ): CheckBoxValue =
    // Resolves ids the same way as the multi list value: the field's item order wins, and
    // duplicate or unknown ids vanish.
    CheckBoxValue(
      customField   = customField,
      fieldType     = customField.customFieldType,
      name          = customField.label,
      value         = customField.property.items.filter(item => value.contains(item.id)),
      other         = other,
      updatedUserId = updatedUserId,
      updated       = updated
    )

  /**
   * Holds no items, no other text and no update details.
   */
  def empty(customField: CheckBoxField): CheckBoxValue =
    CheckBoxValue(customField, Seq.empty, None, None, None)
}
