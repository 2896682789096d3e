/*
 * Adds the logged-in user, their settings and the project-leader flag to a space context, and
 * resolves the time zone.
 */
package backlog.domain.model

import java.time.ZoneId
import backlog.domain.model.space.{ User, UserSetting }

trait UserContext extends SpaceContext {
  val user: User
  val userSetting: UserSetting
  val hasProjectLeaderRole: Boolean
  override val loginUser: Option[User] = Some(user)

  /**
   * The user's own zone id wins if set, else the space's zone; ZoneId.of throws on a malformed id.
   */
  override def currentTimeZone(): ZoneId = {
    user.timezone.map { t => ZoneId.of(t) }.getOrElse(space.spaceDateTimeZone)
  }
}
