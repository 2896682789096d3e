/*
 * Bundles request, session and space data into one immutable SpaceContext value.
 */
package backlog.domain.model

import backlog.domain.model.config.BacklogConfiguration
import backlog.domain.model.licence.Licence
import backlog.domain.model.space.Language
import backlog.domain.model.space.Space
import backlog.domain.model.space.User

/**
 * loginUser is not a parameter, so it keeps the trait's default None and isAuthorizedUser is false
 * for every instance.
 */
case class DefaultSpaceContext(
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
  spaceOwner: User) extends SpaceContext {

}
