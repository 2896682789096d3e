/*
 * Gives the current zoned date-time at whole-second precision; the default-zone and zone overloads
 * both delegate to the clock overload.
 */
package backlog.domain.model.time

import java.time._

object Now {

  def zonedDateTime: ZonedDateTime = zonedDateTime(ZoneId.systemDefault())

  def zonedDateTime(zoneId: ZoneId): ZonedDateTime = zonedDateTime(Clock.system(zoneId))

  def zonedDateTime(clock: Clock): ZonedDateTime =
    // truncated to whole seconds
    ZonedDateTime.ofInstant(Instant.ofEpochSecond(clock.instant().getEpochSecond), clock.getZone)
}
