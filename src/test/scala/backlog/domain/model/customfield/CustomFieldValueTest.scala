/*
 * Checks how submitted form data becomes custom field parameters and stored values, and how bad
 * input and out-of-range numbers are reported. fromMap takes each field's parameters from the map
 * and throws ValidationException on input it cannot parse. toCustomFieldValues then gives one
 * value per field. CustomFieldValueValidator returns message keys instead of throwing.
 */
package backlog.domain.model.customfield

import backlog.Fixture._
import backlog.domain.model.customfield.definition._
import backlog.domain.model.customfield.value._
import backlog.domain.model.error.ValidationException
import backlog.domain.model.project.ProjectId
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

/**
 * Fields with ids 1 to 4; the numeric one is bounded.
 */
class CustomFieldValueTest {

  /**
   * Range 0.0 to 10.0, used by the range test.
   */
  val number = NumericField.create(ProjectId(10), "Number", Nil, "", false, Some(0.0), Some(10.0), createdUserId = owner.id).copy(id = CustomFieldId(2))
  val date   = DateField.create(ProjectId(10), "Date", Nil, "", false, None, None, None, createdUserId = owner.id).copy(id = CustomFieldId(3))
  /**
   * Items a and b get ids 1 and 2.
   */
  val check  = CheckBoxField.create(ProjectId(10), "Check", Nil, "", false, List("a", "b"), false, true, owner.id).copy(id = CustomFieldId(4))
  val text   = InputTextField.create(ProjectId(10), "Text", Nil, "", false, owner.id).copy(id = CustomFieldId(1))

  /**
   * Runs fromMap on single-valued parameters for the number, date and checkbox fields, and returns
   * the message of the ValidationException it must throw.
   */
  def messageOf(data: (String, String)*): String =
    assertThrows(classOf[ValidationException], () => CustomFieldParameter.fromMap(List(number, date, check), data.toMap.mapValues(Seq(_)))).getMessage

  @Test
  def aSubmittedFormBecomesOneValuePerUsableField(): Unit = {
    // The text and date fields get nothing; the checkbox has item 2 and an other value.
    val data = Map("customField_2" -> Seq("4.5"), "customField_4[0]" -> Seq("2"), "customField_4_otherValue" -> Seq("other"))
    val params = CustomFieldParameter.fromMap(List(text, number, date, check), data)
    // Fields without parameters produce no parameter at all.
    assertEquals(List(CustomFieldNumericParameter(number, Some(4.5)), CustomFieldListParameter(check, List(2), Some("other"))), params)
    // One value per field in list order, including the text field that had no parameter.
    val values = CustomFieldValue.toCustomFieldValues(List(text, number, check), params, Some(owner.id), Some(now))
    assertEquals(List(None, Some(4.5), None), values.map(_.numericValue))
    assertEquals(List(2), values(2).listValue)
    // That text value holds nothing.
    assertFalse(values.head.nonEmpty)
  }

  @Test
  def badNumbersDatesAndItemsAreRefused(): Unit = {
    // The message is the key itself, since nothing is translated here.
    assertEquals("err.customField.value.requireNumeric", messageOf("customField_2" -> "x"))
    // A date without zero-padded month and day is refused.
    assertEquals("err.customField.value.requireDate", messageOf("customField_3" -> "2026-1-1"))
    // Item 9 does not exist among items 1 and 2, while "a" is not a number at all, so the two get
    // different keys.
    assertEquals("err.customField.value.invalidItemId", messageOf("customField_4[0]" -> "9"))
    assertEquals("err.customField.value.requireItemId", messageOf("customField_4[0]" -> "a"))
  }

  @Test
  def valuesOutsideTheirFieldsRangeAreReported(): Unit = {
    // 10.5 exceeds the maximum of 10.0.
    val tooBig = NumericValue(number, Some(10.5), None, None)
    assertEquals(List("err.customField.value.invalidRange"), await(CustomFieldValueValidator.test(tooBig)).map(_.messageKey))
    // 10.0 sits on the bound and passes, so the bounds are inclusive.
    assertEquals(Nil, await(CustomFieldValueValidator.test(NumericValue(number, Some(10.0), None, None))))
    val maxOnly = number.copy(property = number.property.copy(min = None))
    // With only a maximum set, 11.0 reports the max-only key instead.
    assertEquals(List("err.customField.value.invalidRangeMax"), await(CustomFieldValueValidator.test(NumericValue(maxOnly, Some(11.0), None, None))).map(_.messageKey))
  }
}
