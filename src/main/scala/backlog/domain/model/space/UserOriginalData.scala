/*
 * Holds a user's mail address, name and icon as an entity keyed by its user id, with creator and
 * updater ids and creation and update times read from Now.
 */
package backlog
package domain.model.space

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.time.Now

/**
  * ユーザーの元データ。
  */
case class UserOriginalData(userId: UserId,
                            mailAddress: String,
                            name: String,
                            icon: Option[String],
                            createdUserId: Option[UserId],
                            created: ZonedDateTime,
                            updatedUserId: Option[UserId],
                            updated: ZonedDateTime) extends Entity[UserId] {
  val id = userId

  /**
   * Keeps userId, the creator and the creation time, and resets updated to the current time.
   * Leaving out icon keeps the current one, but then updatedUserId must be passed by name.
   */
  def update(mailAddress: String, name: String, icon: Option[String] = icon, updatedUserId: Option[UserId]) =
    this.copy(name = name, mailAddress = mailAddress, icon = icon, updatedUserId = updatedUserId, updated = Now.zonedDateTime)

}
object UserOriginalData {
  /**
   * Copies the User's fields and records createdUserId as both creator and first updater. Both
   * timestamps share one Now reading.
   */
  def fromUser(user: User, createdUserId: Option[UserId]) = {
    val now = Now.zonedDateTime
    UserOriginalData(user.id, user.mailAddress, user.name, user.icon, createdUserId, now, createdUserId, now)
  }
}
