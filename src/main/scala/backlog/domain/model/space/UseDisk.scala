/*
 * Exposes a size value paired with a creation timestamp.
 */
package backlog.domain.model.space

import java.time.ZonedDateTime

trait UseDisk {
  val useSize: Long
  val created: ZonedDateTime
}
