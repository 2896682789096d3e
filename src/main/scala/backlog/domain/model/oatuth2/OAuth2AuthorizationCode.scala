/*
 * Models a short-lived OAuth2 authorization code that a user grants to a client, identified by the
 * code string itself; create stamps both audit users with the granting user and both timestamps
 * with one instant, and expiry counts from updated.
 */
package backlog.domain.model.oatuth2

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now
import backlog.support.Random

case class OAuth2AuthorizationCode(
  code: String,
  userId: UserId,
  oauth2ClientId: OAuth2ClientId,
  state: Option[String] = None,
  redirectUri: Option[String] = None,
  createdUserId: Option[UserId],
  created: ZonedDateTime,
  updatedUserId: Option[UserId],
  updated: ZonedDateTime
) extends Entity[OAuth2AuthorizationCodeId] {
  val id: OAuth2AuthorizationCodeId = OAuth2AuthorizationCodeId(code)

  /**
   * Expired as soon as less than one whole second remains.
   */
  def isExpired(): Boolean = expireSeconds() == 0

  def expireSeconds(): Int = {
    // Remaining whole seconds = (updated + 1200 s − now) in ms / 1000, truncated; e.g. updated
    // 1199.5 s ago leaves 500 ms, which truncates to 0, so the code already counts as expired.
    val expireSeconds: Int = ((updated.toInstant.toEpochMilli + OAuth2AuthorizationCode.expireSeconds * 1000 - Now.zonedDateTime.toInstant.toEpochMilli) / 1000).toInt
    if (expireSeconds < 0)
      0
    else
      expireSeconds
  }
}

object OAuth2AuthorizationCode {
  val codeLength = 64
  val expireSeconds = 1200

  def generateCode: String = Random.makeString(codeLength)

  def create(userId: UserId, oauth2ClientId: String, state: Option[String] = None, redirectUri: Option[String] = None): OAuth2AuthorizationCode = {
    val now = Now.zonedDateTime
    OAuth2AuthorizationCode(
      code = generateCode,
      userId = userId,
      oauth2ClientId = OAuth2ClientId(oauth2ClientId),
      state = state,
      redirectUri = redirectUri,
      createdUserId = Some(userId),
      created = now,
      updatedUserId = Some(userId),
      updated = now
    )
  }
}
