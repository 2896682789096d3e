/*
 * Turns message keys, domain ids, roles and dates into display text. The abstract class builds
 * each name by passing a prefixed key to apply, and formats dates with the pattern strings
 * returned by dateFormat and dateTimeFormat, which subclasses must supply along with apply and
 * isDefinedAt.
 */
package backlog.domain.model

import java.time.{LocalDate, ZonedDateTime, ZoneId}
import java.time.format.DateTimeFormatter

import backlog.domain.model.project.{Priority, Resolution, Status}
import backlog.domain.model.pullrequest.PullRequestStatus
import backlog.domain.model.space.Role

trait BacklogMessages {

  def apply(key: String): String

  def apply(key: String, args: Any*): String

  def isDefinedAt(key: String): Boolean

  /**
   * Each entity overload passes its id to the id-based form, so implementations only need to
   * handle ids.
   */
  def priorityName(priority: Priority): String = priorityName(priority.id)

  def priorityName(id: Int): String

  def resolutionName(resolution: Resolution): String = resolutionName(resolution.id)

  def resolutionName(id: Int): String

  def statusName(status: Status): String = statusName(status.id)

  def statusName(id: Int): String

  def roleName(role: Role): String

  def pullRequestStatusName(pullRequestStatus: PullRequestStatus): String = pullRequestStatusName(pullRequestStatus.id)

  def pullRequestStatusName(id: Int): String

  def dateFormat(): String

  def dateTimeFormat(): String

  def formatLocalDate(localDate: LocalDate): String

  def formatDateTime(dateTime: ZonedDateTime)(implicit ctx: UserContext): String

  def formatDateTime(dateTime: ZonedDateTime, timeZone: ZoneId): String
}

abstract class AbstractBacklogMessages extends BacklogMessages {

  /**
   * The key is the prefix plus the numeric id, so id 2 looks up priority.2.
   */
  override def priorityName(id: Int): String =
    apply("priority." + id)

  override def resolutionName(id: Int): String =
    apply("resolution." + id)

  override def statusName(id: Int): String =
    apply("status." + id)

  /**
   * Reporter uses the normal-user label, not a reporter-specific key.
   */
  override def roleName(role: Role): String = role match {
    case Role.Admin         => apply("lbl.admin.user")
    case Role.Developer     => apply("lbl.developer.user")
    case Role.Reporter      => apply("lbl.normal.user")
    case Role.Viewer        => apply("lbl.viewer.user")
    case Role.GuestReporter => apply("lbl.guestReporter.user")
    case Role.GuestViewer   => apply("lbl.guestViewer.user")
  }

  override def pullRequestStatusName(id: Int): String =
    apply("pullRequest.status." + id)

  override def formatLocalDate(localDate: LocalDate): String =
    // A formatter is built from dateFormat() on every call, so a change in the pattern takes
    // effect immediately.
    localDate.format(DateTimeFormatter.ofPattern(dateFormat()))

  override def formatDateTime(dateTime: ZonedDateTime)(implicit ctx: UserContext): String =
    // Takes the zone from the implicit user's current time zone and delegates to the explicit-zone
    // overload.
    formatDateTime(dateTime, ctx.currentTimeZone())

  override def formatDateTime(dateTime: ZonedDateTime, timeZone: ZoneId): String =
    // Shifts to the target zone while keeping the same instant, so the text shows that zone's
    // local time.
    dateTime.withZoneSameInstant(timeZone).format(DateTimeFormatter.ofPattern(dateTimeFormat()))
}
