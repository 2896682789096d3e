/*
 * Holds an OAuth2 client registration as an immutable entity whose id is built from its clientId
 * string. Changes such as disabling return a new copy instead of changing this one.
 */
package backlog.domain.model.oatuth2

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.space.UserId

case class OAuth2Client(clientId: String,
                        clientType: OAuth2ClientType,
                        clientSecret: String,
                        grantType: String,
                        redirectUri: String,
                        defaultLang: String,
                        iconUrl: String,
                        disabled: Boolean,
                        createdUserId: Option[UserId] = None,
                        created: ZonedDateTime,
                        updatedUserId: Option[UserId] = None,
                        updated: ZonedDateTime)
    extends Entity[OAuth2ClientId] {

  /**
   * Built from clientId when the instance is created, so a copy with a new clientId also gets a
   * matching id.
   */
  val id: OAuth2ClientId = OAuth2ClientId(clientId)

  def disable(): OAuth2Client = copy(disabled = true)
}
