/*
 * Bundles one request's data (id, user agent, language, cookies, session values, base URL,
 * messages, configuration) with the resolved space, licence, owner, user and settings into one
 * immutable value. Its fields supply UserContext's abstract user, userSetting and
 * hasProjectLeaderRole.
 */
package backlog.domain.model

import backlog.domain.model.config.BacklogConfiguration
import backlog.domain.model.licence.Licence
import backlog.domain.model.space.{ Language, Space, User, UserSetting }

case class DefaultUserContext(
  requestId: String,
  userAgent: Option[String],
  currentLang: Language,
  cookieValues: Map[String, String],
  sessionValues: Map[String, String],
  baseUrl: String,
  messages: BacklogMessages,
  configuration: BacklogConfiguration,
  space: Space,
  licence: Licence,
  spaceOwner: User,
  user: User,
  userSetting: UserSetting,
  hasProjectLeaderRole: Boolean
) extends UserContext
