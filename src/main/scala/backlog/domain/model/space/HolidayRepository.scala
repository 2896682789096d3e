/*
 * Declares an asynchronous lookup of Japanese holidays between two timestamps, run with an
 * IOContext.
 */
package backlog.domain.model.space

import backlog.support.IOContext

import java.time.ZonedDateTime
import scala.concurrent.Future

trait HolidayRepository {

  def allJapaneseHolidays(start: ZonedDateTime, end: ZonedDateTime)(implicit io: IOContext): Future[List[Holiday]]

}
