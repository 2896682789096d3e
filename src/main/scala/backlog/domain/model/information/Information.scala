/*
 * Holds a localized notice, keyed by infoKey and language, with a display window and optional
 * bounds on when its target users were created.
 */
package backlog
package domain.model.information

import java.time.ZonedDateTime

import domain.model.space.{Language, User, UserId}

case class Information(id: InformationId,
                       infoKey: String,
                       lang: Language,
                       content: Option[String],
                       fromDate: ZonedDateTime,
                       toDate: ZonedDateTime,
                       targetUserCreatedAfter: Option[ZonedDateTime],
                       targetUserCreatedBefore: Option[ZonedDateTime],
                       createdUserId: Option[UserId],
                       created: ZonedDateTime,
                       updatedUserId: Option[UserId],
                       updated: ZonedDateTime) {

  /**
   * A missing bound always passes. Present bounds are strict, so a user created exactly at either
   * bound is excluded.
   */
  def isCreatedRangeBetween(targetUser: User): Boolean =
    targetUserCreatedAfter.forall(targetUser.created.isAfter) &&
      targetUserCreatedBefore.forall(targetUser.created.isBefore)

}
