/*
 * Models an API key entity whose identifier is the key value itself, plus a factory that fills in
 * the audit fields for a newly issued key.
 */
package backlog.domain.model.space

import java.time.ZonedDateTime

import backlog.domain.model.time.Now
import backlog.domain.model.Entity

case class ApiKey(apiKey: ApiKeyId,
                  userId: UserId,
                  scope: Int,
                  memo: String,
                  createdUserId: Option[UserId],
                  created: ZonedDateTime,
                  updatedUserId: Option[UserId],
                  updated: ZonedDateTime)
    extends Entity[ApiKeyId] {

  val id = apiKey
}

object ApiKey {

  /**
   * The owning user is recorded as both creator and updater, and one clock read fills both
   * timestamps, so a new key has created equal to updated.
   */
  def create(apiKey: ApiKeyId, userId: UserId, scope: Int, memo: String): ApiKey = {
    val now = Now.zonedDateTime
    ApiKey(apiKey, userId, scope, memo, Some(userId), now, Some(userId), now)
  }
}
