/*
 * Issues and renews OAuth2 access tokens for a user and client pair. create draws random access
 * and refresh tokens and stamps both times. refresh replaces the access token and updated time,
 * which restarts the lifetime that expireSeconds counts down from updated.
 */
package backlog.domain.model.oatuth2

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now
import backlog.support.Random

object OAuth2AccessToken {
  val accessTokenLength  = 64
  val refreshTokenLength = 64
  val expireSeconds = 3600 // 1 hour

  def generateAccessToken: String  = Random.makeString(accessTokenLength)
  def generateRefreshToken: String = Random.makeString(refreshTokenLength)

  def create(userId: UserId, oauth2ClientId: String): OAuth2AccessToken = {
    val accessToken  = generateAccessToken
    val refreshToken = generateRefreshToken
    val now = Now.zonedDateTime
    OAuth2AccessToken(
      userId = userId,
      oauth2ClientId = OAuth2ClientId(oauth2ClientId),
      accessToken = accessToken,
      refreshToken = refreshToken,
      createdUserId = Some(userId),
      created = now,
      updatedUserId = Some(userId),
      updated = now
    )
  }
}

case class OAuth2AccessToken(
  userId: UserId,
  oauth2ClientId: OAuth2ClientId,
  accessToken: String,
  refreshToken: String,
  createdUserId: Option[UserId],
  created: ZonedDateTime,
  updatedUserId: Option[UserId],
  updated: ZonedDateTime)
  extends Entity[OAuth2AccessTokenId] {
  import OAuth2AccessToken.generateAccessToken

  /**
   * Tokens for the same user and client share one id.
   */
  val id: OAuth2AccessTokenId = OAuth2AccessTokenId(userId, oauth2ClientId)

  /**
   * True once less than one whole second remains, because expireSeconds truncates and clamps at
   * zero.
   */
  def isExpired(): Boolean = expireSeconds() == 0

  def expireSeconds(): Int = {
    // Example: updated 1000 seconds ago gives (3,600,000 - 1,000,000) / 1000 = 2600 seconds left.
    val exp = ((updated.toInstant.toEpochMilli + OAuth2AccessToken.expireSeconds * 1000 - System.currentTimeMillis()) / 1000).toInt
    if (exp < 0) 0 else exp
  }

  /**
   * Keeps refreshToken and updatedUserId as they were.
   */
  def refresh(): OAuth2AccessToken = {
    copy(
      accessToken = generateAccessToken,
      updated = Now.zonedDateTime
   )
  }
}
