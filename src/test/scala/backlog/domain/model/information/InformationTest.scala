/*
 * Checks isCreatedRangeBetween against a window from one day before now to one day after. A user
 * created at now is inside, and one created exactly at the upper bound is outside. With no upper
 * bound, even a user created a year later qualifies.
 */
package backlog.domain.model.information

import backlog.Fixture._
import backlog.domain.model.space.Language
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class InformationTest {

  @Test
  def informationReachesUsersCreatedStrictlyWithinItsRange(): Unit = {
    val info = Information(InformationId(1), "key", Language.Japanese, Some("news"), now, now.plusDays(7),
                           Some(now.minusDays(1)), Some(now.plusDays(1)), None, now, None, now)
    assertTrue(info.isCreatedRangeBetween(member.copy(created = now)))
    assertFalse(info.isCreatedRangeBetween(member.copy(created = now.plusDays(1))))
    assertTrue(info.copy(targetUserCreatedBefore = None).isCreatedRangeBetween(member.copy(created = now.plusYears(1))))
  }
}
