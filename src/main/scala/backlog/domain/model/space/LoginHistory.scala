/*
 * Captures one login's request details (locale, local and remote endpoints, selected request
 * headers, client timezone offset) alongside the signed-in user's space, ids, language and
 * timezone, plus audit fields. userLogin pulls the user's identifiers from a User and hands
 * everything to create. create builds the record with one shared timestamp and reuses the user id
 * for both audit user fields.
 */
package backlog.domain.model.space

import java.time.ZonedDateTime

import backlog.domain.model.time.Now

/**
 * Every field except id, created and updated is optional, so a record can exist without any
 * request detail or user reference.
 */
case class LoginHistory(
  id: LoginHistoryId,
  locale: Option[String],
  localName: Option[String],
  localAddr: Option[String],
  localPort: Option[Int],
  remoteHost: Option[String],
  remoteAddr: Option[String],
  remotePort: Option[Int],
  userAgent: Option[String],
  acceptLanguage: Option[String],
  acceptEncoding: Option[String],
  acceptCharset: Option[String],
  clientTimezoneOffset: Option[Long],
  spaceId: Option[SpaceId],
  userId: Option[UserId],
  userUserId: Option[String],
  userLang: Option[Language],
  userTimezone: Option[String],
  createdUserId: Option[UserId],
  created:       ZonedDateTime,
  updatedUserId: Option[UserId],
  updated:       ZonedDateTime
) {}

object LoginHistory {

  /**
   * spaceId, id and userId are always wrapped in Some, while lang and timezone arrive already
   * optional and pass through unchanged, so those two may still be None.
   */
  def userLogin(
    user: User,
    locale: Option[String],
    localName: Option[String],
    localAddr: Option[String],
    localPort: Option[Int],
    remoteHost: Option[String],
    remoteAddr: Option[String],
    remotePort: Option[Int],
    userAgent: Option[String],
    acceptLanguage: Option[String],
    acceptEncoding: Option[String],
    acceptCharset: Option[String],
    clientTimezoneOffset: Option[Long]
  ): LoginHistory = create(
    locale,
    localName,
    localAddr,
    localPort,
    remoteHost,
    remoteAddr,
    remotePort,
    userAgent,
    acceptLanguage,
    acceptEncoding,
    acceptCharset,
    clientTimezoneOffset,
    Some(user.spaceId),
    Some(user.id),
    Some(user.userId),
    user.lang,
    user.timezone
  )

  /**
   * Every parameter defaults to None; calling create() with no user leaves createdUserId and
   * updatedUserId as None too.
   */
  def create(
    locale: Option[String] = None,
    localName: Option[String] = None,
    localAddr: Option[String] = None,
    localPort: Option[Int] = None,
    remoteHost: Option[String] = None,
    remoteAddr: Option[String] = None,
    remotePort: Option[Int] = None,
    userAgent: Option[String] = None,
    acceptLanguage: Option[String] = None,
    acceptEncoding: Option[String] = None,
    acceptCharset: Option[String] = None,
    clientTimezoneOffset: Option[Long] = None,
    spaceId: Option[SpaceId] = None,
    userId: Option[UserId] = None,
    userUserId: Option[String] = None,
    userLang: Option[Language] = None,
    userTimezone: Option[String] = None
  ): LoginHistory = {
    // Read once so created and updated hold the same instant; two separate reads could differ.
    val now = Now.zonedDateTime
    // Every new record gets LoginHistoryId.undefined as its id.
    LoginHistory(
      id = LoginHistoryId.undefined,
      locale = locale,
      localName = localName,
      localAddr = localAddr,
      localPort = localPort,
      remoteHost = remoteHost,
      remoteAddr = remoteAddr,
      remotePort = remotePort,
      userAgent = userAgent,
      acceptLanguage = acceptLanguage,
      acceptEncoding = acceptEncoding,
      acceptCharset = acceptCharset,
      clientTimezoneOffset = clientTimezoneOffset,
      spaceId = spaceId,
      userId = userId,
      userUserId = userUserId,
      userLang = userLang,
      userTimezone = userTimezone,
      createdUserId = userId,
      created = now,
      updatedUserId = userId,
      updated = now
    )
  }

}
