/*
 * A holiday entity keyed by HolidayId, with a date, a name, optional creating and updating users,
 * and their timestamps.
 */
package backlog.domain.model.space

import java.time.ZonedDateTime

import backlog.domain.model.Entity

case class Holiday(
  id: HolidayId,
  date: ZonedDateTime,
  name: String,
  createdUserId: Option[UserId],
  created: ZonedDateTime,
  updatedUserId: Option[UserId],
  updated: ZonedDateTime
) extends Entity[HolidayId]
