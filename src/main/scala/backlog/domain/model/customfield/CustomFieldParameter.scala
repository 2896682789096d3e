/*
 * Turns submitted form data, keyed as customField_<id>, into typed parameter values for a list of
 * custom field definitions. fromMap keeps only fields with at least one matching key, and apply
 * then picks a parameter case class by field type. Text, number and date types read the first
 * value; list types collect every indexed value plus optional other text. Bad numbers, dates or
 * item ids raise ValidationException naming the field key.
 */
package backlog.domain.model.customfield

import java.time.LocalDate

import backlog.domain.model.customfield.definition.{CustomFieldType, CustomField}
import backlog.domain.model.error.{ValidationError, ValidationException}

object CustomFieldParameter {
  def fromMap(customFields: List[CustomField], data: Map[String, Seq[String]]): List[CustomFieldParameter] =
    customFields.flatMap { customField =>
      // Matches keys such as customField_7, customField_7[0] or customField_7_otherValue; the
      // doubled $$ yields a literal end anchor.
      if(data.keySet.exists(_.matches(s"^customField_${customField.id}((\\[\\d+\\])?|_otherValue)?$$"))) {
        Some(CustomFieldParameter(customField, data))
      } else {
        None
      }
    }

  def apply(customField: CustomField, data: Map[String, Seq[String]]): CustomFieldParameter = {
    customField.customFieldType match {
      case CustomFieldType.InputTextFieldType | CustomFieldType.TextAreaFieldType =>
        // An absent key gives None, but an empty string stays Some("").
        val text = data.get(s"customField_${customField.id}").flatMap(_.headOption)
        CustomFieldStringParameter(customField, text)
      case CustomFieldType.NumericFieldType =>
        import scala.util.control.Exception._
        val value = data.get(s"customField_${customField.id}").flatMap(_.headOption).flatMap {
          // An empty submission means no value rather than an error.
          case "" =>
            None
          case s =>
            allCatch.withApply { t =>
              throw new ValidationException(List(ValidationError(
                s"customField_${customField.id}", "err.customField.value.requireNumeric")))
            } {
              Some(s.toDouble)
            }
        }
        CustomFieldNumericParameter(customField, value)
      case CustomFieldType.DateFieldType =>
        import java.time.format.DateTimeFormatter
        import scala.util.control.Exception._
        val value = data.get(s"customField_${customField.id}").flatMap(_.headOption).flatMap {
          case "" =>
            None
          case s =>
            allCatch.withApply { t =>
              throw new ValidationException(List(ValidationError(
                s"customField_${customField.id}", "err.customField.value.requireDate")))
            } {
              // Only yyyy-MM-dd parses, so "2020-1-5" is rejected as requireDate.
              Some(LocalDate.parse(s, DateTimeFormatter.ofPattern("yyyy-MM-dd")))
            }
        }
        CustomFieldDateParameter(customField, value)
      case CustomFieldType.SingleListFieldType | CustomFieldType.MultiListFieldType |
           CustomFieldType.CheckBoxFieldType | CustomFieldType.RadioFieldType =>
        // The cast throws ClassCastException if the property is not a list property.
        val itemIds = customField.property.asInstanceOf[definition.ListCustomFieldProperty].items.map(_.id)
        // Gathers values from the plain key and every [n] key; Map iteration order does not follow
        // the indices.
        val values = data.filterKeys(_.matches(s"customField_${customField.id}(\\[\\d+\\])?"))
          .values.flatten.toList match {
          // A lone empty value means nothing was chosen; an empty value mixed with others fails
          // toInt and becomes requireItemId.
          case List("") => Nil
          case s => s.map { v =>
            try {
              val value = v.toInt
              // This error is not caught below, since only NumberFormatException is handled.
              if (!itemIds.contains(value)) {
                throw new ValidationException(List(ValidationError(
                  s"customField_${customField.id}", "err.customField.value.invalidItemId")))
              }
              value
            } catch {
              case e: NumberFormatException =>
                throw new ValidationException(List(ValidationError(
                  s"customField_${customField.id}", "err.customField.value.requireItemId")))
            }
          }
        }
        val otherValue = data.get(s"customField_${customField.id}_otherValue").flatMap(_.headOption)
        CustomFieldListParameter(customField, values, otherValue)
    }
  }
}
sealed abstract class CustomFieldParameter {
  val customField: CustomField
  def nonEmpty: Boolean
}

case class CustomFieldStringParameter(customField: CustomField, values: Option[String])
  extends CustomFieldParameter {

  def nonEmpty = values.isDefined
}

case class CustomFieldNumericParameter(customField: CustomField, values: Option[Double])
  extends CustomFieldParameter {

  def nonEmpty = values.isDefined
}

case class CustomFieldDateParameter(customField: CustomField, values: Option[LocalDate])
  extends CustomFieldParameter {
  def nonEmpty = values.isDefined
}

case class CustomFieldListParameter(customField: CustomField, values: List[Int], otherText: Option[String])
  extends CustomFieldParameter {
  /**
   * Set if any item is chosen or other text is present, even empty text.
   */
  def nonEmpty = values.nonEmpty || otherText.isDefined
}
