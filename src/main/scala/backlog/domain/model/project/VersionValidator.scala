/*
 * Checks a Version's trimmed name length, description length and start and release-due dates
 * against fixed bounds, returning each failure as a field-keyed ValidationError with a message
 * key. test joins the lists from four independent private checks, so one version can yield several
 * errors at once. The work is synchronous and wrapped in an already completed Future.
 */
package backlog.domain.model.project

import java.time.LocalDate

import backlog.domain.model.Validator
import backlog.domain.model.error.ValidationError
import backlog.support.IOContext

import scala.concurrent.{ ExecutionContext, Future }

object VersionValidator extends Validator[Version] {

  val minNameLength = 1
  val maxNameLength = 40
  val minDescriptionLength = 0
  val maxDescriptionLength = 1000
  val minDate: LocalDate = LocalDate.of(2000, 1, 1)
  val maxDate: LocalDate = LocalDate.of(3000, 1, 1)

  override def test(version: Version)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] = {
    Future.successful {
      validName(version) :::
        validDescription(version) :::
        validStartDate(version) :::
        validReleaseDueDate(version)
    }
  }

  private def validName(version: Version): List[ValidationError] = {
    // Trimming first means a name of only spaces measures 0 and fails the minimum of 1.
    val length = version.name.trim.length
    if (length < minNameLength || length > maxNameLength) {
      List(ValidationError("name", "err.version.name.length"))
    } else Nil
  }

  private def validDescription(version: Version): List[ValidationError] = {
    version.description match {
      case Some(x) =>
        // With a minimum of 0, an empty description passes, and a missing one passes too; only
        // text longer than 1000 characters fails.
        if (x.length >= minDescriptionLength && x.length <= maxDescriptionLength) Nil
        else List(ValidationError("description", "err.version.description.length"))
      case None => Nil
    }
  }

  private def validStartDate(version: Version): List[ValidationError] = {
    // isBefore and isAfter are strict, so a date exactly on either bound passes; an out-of-range
    // start date returns early and skips the ordering check below.
    if (version.startDate.exists(_.isBefore(minDate))) List(ValidationError("startDate", "err.version.startDate.min"))
    else if (version.startDate.exists(_.isAfter(maxDate))) List(ValidationError("startDate", "err.version.startDate.max"))
    else {
      // Ordering is checked only when both dates are set, and equal dates pass; a start one day
      // after the due date yields startAfterDue.
      if (version.releaseDueDate.isDefined && version.startDate.exists(_.isAfter(version.releaseDueDate.get))) {
        List(ValidationError("startDate", "err.version.startAfterDue"))
      } else Nil
    }
  }

  private def validReleaseDueDate(version: Version): List[ValidationError] = {
    if (version.releaseDueDate.exists(_.isBefore(minDate))) List(ValidationError("releaseDueDate", "err.version.releaseDueDate.min"))
    else if (version.releaseDueDate.exists(_.isAfter(maxDate))) List(ValidationError("releaseDueDate", "err.version.releaseDueDate.max"))
    else Nil
  }
}
