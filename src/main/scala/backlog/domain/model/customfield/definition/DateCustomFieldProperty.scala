/*
 * Holds the optional minimum, maximum and initial date of a date custom field; the companion apply
 * builds the initial date from its raw parts, and update patches an existing property.
 */
package backlog.domain.model.customfield.definition

import java.time.LocalDate

/**
  * 日付カスタム属性プロパティ
  * @param min    最小値
  * @param max    最大値
  * @param initialDate  初期値
  */
case class DateCustomFieldProperty(min: Option[LocalDate],
                                   max: Option[LocalDate],
                                   initialDate: Option[InitialDate])
    extends CustomFieldProperty {
  /**
   * Each outer Option says whether to change that field, so Some(None) clears min or max and None
   * keeps it. initialDate and initialShift are read only when initialValueType is given, so
   * update(Some(None), None, None, d, s) clears min but keeps max and the initial date.
   */
  def update(min: Option[Option[LocalDate]],
             max: Option[Option[LocalDate]],
             initialValueType: Option[Option[Int]],
             initialDate: Option[LocalDate],
             initialShift: Option[Int]): DateCustomFieldProperty =
    copy(
      min = min.getOrElse(this.min),
      max = max.getOrElse(this.max),
      initialDate = initialValueType
        .map(v => InitialDate(v, initialDate, initialShift))
        .getOrElse(this.initialDate)
    )
}

object DateCustomFieldProperty {

  def apply(min: Option[LocalDate],
            max: Option[LocalDate],
            initialValueType: Option[Int],
            initialDate: Option[LocalDate],
            initialShift: Option[Int]): DateCustomFieldProperty =
    DateCustomFieldProperty(min,
                            max,
                            InitialDate(initialValueType,
                                        initialDate,
                                        initialShift))
}
