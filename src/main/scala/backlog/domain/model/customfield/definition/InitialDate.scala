/*
 * Represents a date field's initial value as today, a day shift or a fixed date, built from an
 * optional type code.
 */
package backlog.domain.model.customfield.definition

import java.time.LocalDate

sealed abstract class InitialDate(val id: Int)

/**
  * 初期値の日付が今日
  *
  */
case class InitialToday() extends InitialDate(1)

case class InitialShift(shift: Int) extends InitialDate(2)
case class InitialSpec(date: LocalDate) extends InitialDate(3)

object InitialDate {
  def apply(initialValueType: Option[Int], initialDate: Option[LocalDate], initialShift: Option[Int]): Option[InitialDate] = {
    initialValueType match {
      case Some(1) => Some(InitialToday())
      // A missing shift becomes 0.
      case Some(2) => Some(InitialShift(initialShift.getOrElse(0)))
      case Some(3) => {
        // Code 3 without a date throws instead of returning None.
        if (!initialDate.isDefined) throw new IllegalArgumentException("error.required : initialDate")
        Some(InitialSpec(initialDate.get))
      }
      case _ => None
    }
  }
}
