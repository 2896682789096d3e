/*
 * Range-checks custom field values against the minimum and maximum set on their field's property.
 * The companion object picks a validator by the value's runtime type, and each validator compares
 * the value with the property's optional bounds. Errors are keyed as "customField_" plus the field
 * id. Each carries a message key that names which bound failed, together with the bound values.
 * The checks run synchronously and come back as an already completed Future.
 */
package backlog.domain.model.customfield.value

import backlog.domain.model.Validator
import backlog.domain.model.error.ValidationError
import backlog.domain.model.customfield.definition.{DateCustomFieldProperty, NumericCustomFieldProperty}
import backlog.support.IOContext

import scala.concurrent.{ExecutionContext, Future}

trait CustomFieldValueValidator[A] extends Validator[A]

/**
 * Only NumericValue and DateValue are checked; any other value passes with an empty error list.
 */
object CustomFieldValueValidator extends Validator[CustomFieldValue] {
  override def test(entity: CustomFieldValue)(
    implicit io: IOContext,
    ec: ExecutionContext
  ): Future[List[ValidationError]] =
    entity match {
      case value: NumericValue => NumericCustomFieldValueValidator().test(value)
      case value: DateValue    => DateCustomFieldValueValidator().test(value)
      case _                   => Future.successful(List.empty[ValidationError])
    }
}

case class NumericCustomFieldValueValidator() extends CustomFieldValueValidator[NumericValue] {
  override def test(entity: NumericValue)(
    implicit io: IOContext,
    ec: ExecutionContext
  ): Future[List[ValidationError]] =
    // The range check runs at once, so its list is wrapped in a completed Future.
    Future.successful(validRange(entity))

  /**
   * 数値型のカスタム属性の最大値と最小値が正しいか検証します。
   * @param customFieldValue 検証する数値型のカスタム属性
   * @return 入力値の数値が最小値未満または最大値より大きい場合、エラー。最小値と最大値がどちらも設定されていない場合、正常
   */
  def validRange[A](customFieldValue: CustomFieldValue): List[ValidationError] =
    (customFieldValue.numericValue, customFieldValue.customField.property) match {
      // A check happens only when the value holds a number and the property is numeric; any other
      // pairing returns no errors.
      case (Some(num), p: NumericCustomFieldProperty) =>
        (p.min, p.max) match {
          // Bounds are inclusive: with min 1 and max 10, a value of 10 passes, while 11 yields
          // invalidRange with List(1, 10).
          case (Some(min), Some(max)) if (!(min <= num) || !(num <= max)) =>
            List(
              ValidationError(
                s"customField_${customFieldValue.customField.id}",
                "err.customField.value.invalidRange",
                List(min, max)
              )
            )
          // With only a maximum set, the error lists just that maximum.
          case (None, Some(max)) if (!(num <= max)) =>
            List(
              ValidationError(
                s"customField_${customFieldValue.customField.id}",
                "err.customField.value.invalidRangeMax",
                List(max)
              )
            )
          case (Some(min), None) if (!(min <= num)) =>
            List(
              ValidationError(
                s"customField_${customFieldValue.customField.id}",
                "err.customField.value.invalidRangeMin",
                List(min)
              )
            )
          // Reached when the value lies within its bounds or when neither bound is set.
          case _ => List.empty
        }
      case _ => List.empty
    }
}

case class DateCustomFieldValueValidator() extends CustomFieldValueValidator[DateValue] {
  override def test(entity: DateValue)(
    implicit io: IOContext,
    ec: ExecutionContext
  ): Future[List[ValidationError]] =
    Future.successful(validRange(entity))

  /**
   * 日付型のカスタム属性の最大値と最小値が正しいか検証します。
   * @param customFieldValue 検証する日付型のカスタム属性
   * @return 入力値の日付が最小値未満または最大値より大きい場合、エラー。最小値と最大値がどちらも設定されていない場合、正常。
   */
  def validRange[A](customFieldValue: CustomFieldValue): List[ValidationError] =
    (customFieldValue.dateValue, customFieldValue.customField.property) match {
      // Dates follow the numeric rules, using compareTo in place of arithmetic comparison.
      case (Some(date), p: DateCustomFieldProperty) =>
        (p.min, p.max) match {
          // A positive min.compareTo(date) means the date is before min, and a negative
          // max.compareTo(date) means it is after max; a date equal to either bound passes.
          case (Some(min), Some(max)) if (min.compareTo(date) > 0 || max.compareTo(date) < 0) =>
            List(
              ValidationError(
                s"customField_${customFieldValue.customField.id}",
                "err.customField.value.invalidRange",
                List(min, max)
              )
            )
          case (None, Some(max)) if (max.compareTo(date) < 0) =>
            List(
              ValidationError(
                s"customField_${customFieldValue.customField.id}",
                "err.customField.value.invalidRangeMax",
                List(max)
              )
            )
          case (Some(min), None) if (min.compareTo(date) > 0) =>
            List(
              ValidationError(
                s"customField_${customFieldValue.customField.id}",
                "err.customField.value.invalidRangeMin",
                List(min)
              )
            )
          case _ => List.empty
        }
      case _ => List.empty
    }
}
