/*
 * Turns request parameters keyed like customField_<id>, optionally suffixed with [n], _min or
 * _max, into typed search conditions on custom fields. extractCustomFieldIds collects the ids
 * named in the keys so the caller can load their CustomField definitions. fromMap then builds one
 * query for each loaded field that has a key, and apply picks the query shape from the field's
 * type.
 */
package backlog.domain.model.customfield

import java.time.LocalDate

import backlog.domain.model.customfield.definition.{CustomField, CustomFieldId, CustomFieldType}

import scala.util.control.Exception._

sealed abstract class CustomFieldQuery {
  val customField: CustomField
}

case class TextCustomFieldQuery(
    override val customField: CustomField,
    text: String)
  extends CustomFieldQuery

case class NumericCustomFieldQuery(
    override val customField: CustomField,
    begin: Option[Double],
    end: Option[Double])
  extends CustomFieldQuery

case class DateCustomFieldQuery(
    override val customField: CustomField,
    begin: Option[LocalDate],
    end: Option[LocalDate])
  extends CustomFieldQuery

case class ListCustomFieldQuery(
    override val customField: CustomField,
    ids: List[Int],
    unset: Boolean)
  extends CustomFieldQuery

object CustomFieldQuery {
  def extractCustomFieldIds(data: Map[String, String]): List[CustomFieldId] = {
    // Keys pass through a Set, so customField_3_min and customField_3_max yield id 3 once, and the
    // result order is not defined.
    data.keySet.flatMap {
      case queryCustomFieldRegex(id, _) => Some(CustomFieldId(id.toInt))
      case _ => None
    }.toList
  }

  def fromMap(customFields: List[CustomField], data: Map[String, String]): List[CustomFieldQuery] = customFields.flatMap { customField =>
    // The $$ puts a literal end anchor in the pattern. A field with no matching key produces no
    // query.
    if (data.keySet.exists(s => s.matches(s"^customField_${customField.id}(\\[\\d+\\]|_min|_max)?$$"))) {
      Some(CustomFieldQuery(customField, data))
    } else {
      None
    }
  }

  private val queryCustomField = """^customField_(\d+)(\[\d+\]|_min|_max)?$""" // include customField_<id>, customField_<id>[n], customField_<id>_min, customField_<id>_max
  private val queryCustomFieldRegex = queryCustomField.r
  /**
   * Matches only the bare key, without any suffix.
   */
  val sortCustomFieldRegex = """^customField_(\d+)$""".r

  def apply(customField: CustomField, data: Map[String, String]): CustomFieldQuery = {
    customField.customFieldType match {
      case CustomFieldType.InputTextFieldType | CustomFieldType.TextAreaFieldType =>
        // A missing key gives an empty search text, not a missing query.
        val text = data.get(s"customField_${customField.id}").getOrElse("")
        TextCustomFieldQuery(customField, text)
      case CustomFieldType.NumericFieldType =>
        // A value that doesn't parse as a double becomes None, leaving that bound open.
        val begin = data.get(s"customField_${customField.id}_min").flatMap(v => allCatch.opt(v.toDouble))
        val end = data.get(s"customField_${customField.id}_max").flatMap(v => allCatch.opt(v.toDouble))
        NumericCustomFieldQuery(customField, begin, end)
      case CustomFieldType.DateFieldType =>
        // LocalDate.parse accepts ISO yyyy-MM-dd, and any other text becomes None.
        val begin = data.get(s"customField_${customField.id}_min").flatMap(v => allCatch.opt(LocalDate.parse(v)))
        val end = data.get(s"customField_${customField.id}_max").flatMap(v => allCatch.opt(LocalDate.parse(v)))
        DateCustomFieldQuery(customField, begin, end)
      case CustomFieldType.SingleListFieldType | CustomFieldType.MultiListFieldType | CustomFieldType.CheckBoxFieldType | CustomFieldType.RadioFieldType =>
        val values = data.filterKeys(s => s.matches(s"customField_${customField.id}\\[\\d+\\]")).values.flatMap(v => allCatch.opt(v.toInt)).toList
        // For values "5", "-1" and "x" under [n] keys, ids is List(5) and unset is true. Zero and
        // other negatives are dropped.
        val ids = values.filter(_ > 0)
        val unset = values.contains(-1)
        ListCustomFieldQuery(customField, ids, unset)
    }
  }
}
