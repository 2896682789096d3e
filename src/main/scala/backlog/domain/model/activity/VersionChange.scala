/*
 * Compares two Versions field by field and returns a VersionChange for each field whose string
 * form differs. Dates are written as yyyy-MM-dd text, and missing values become empty strings
 * before the comparison.
 */
package backlog.domain.model.activity

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import backlog.domain.model.project.Version

case class VersionChange(field: String, newValue: String, oldValue: String)

object VersionChange {

  val dateValueFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

  /**
   * The result keeps the order name, startDate, referenceDate, description, and releaseDueDate is
   * reported under the referenceDate key. A description of None and one of Some("") count as
   * equal.
   */
  def create(oldVersion: Version, version: Version): List[VersionChange] =
    List(
      createVersionChange("name", version.name, oldVersion.name),
      createVersionChange("startDate", version.startDate, oldVersion.startDate),
      createVersionChange("referenceDate", version.releaseDueDate, oldVersion.releaseDueDate),
      createVersionChange("description", version.description.getOrElse(""), oldVersion.description.getOrElse(""))
    ).flatten

  /**
   * A missing date becomes "", so clearing a date produces a change whose newValue is empty and
   * whose oldValue is the formatted old date.
   */
  private def createVersionChange(field: String,
                                  newValue: Option[LocalDate],
                                  oldValue: Option[LocalDate]): Option[VersionChange] =
    createVersionChange(
      field,
      newValue.map(d => dateValueFormat.format(d)).getOrElse(""),
      oldValue.map(d => dateValueFormat.format(d)).getOrElse(""))

  private def createVersionChange(field: String, newValue: String, oldValue: String): Option[VersionChange] =
    if (newValue != oldValue) {
      Some(VersionChange(field, newValue, oldValue))
    } else {
      None
    }
}
