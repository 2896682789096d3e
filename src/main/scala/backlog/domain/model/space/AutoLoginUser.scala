/*
 * Represents an auto-login record that ties a user to a space, with a factory that derives its
 * identifier from a session id plus the current time.
 */
package backlog.domain.model.space

import java.time.ZonedDateTime

import backlog.domain.model.time.Now
import backlog.domain.model.Entity

case class AutoLoginUser(id: AutoLoginUserId,
                         spaceId: SpaceId,
                         userId: UserId,
                         createdUserId: Option[UserId],
                         created: ZonedDateTime,
                         updatedUserId: Option[UserId],
                         updated: ZonedDateTime)
    extends Entity[AutoLoginUserId]

object AutoLoginUser {

  /**
   * When created is omitted, it defaults to the current time.
   */
  def create(sessionId: String,
             spaceId: SpaceId,
             userId: UserId,
             createdUserId: Option[UserId],
             created: ZonedDateTime = Now.zonedDateTime) = {
    // createdUserId and created are reused as the updater and the updated time, so a new record
    // has equal creation and update audit fields.
    AutoLoginUser(AutoLoginUserId.fromSessionId(sessionId),
                  spaceId,
                  userId,
                  createdUserId,
                  created,
                  createdUserId,
                  created)
  }
}
