/*
 * Holds the name, description and site URI of an OAuth2 client in one language. It is tied to its
 * client by the plain clientId string, not an OAuth2ClientId, and has its own Int-based id.
 */
package backlog.domain.model.oatuth2

import java.time.ZonedDateTime

import backlog.domain.model.Entity

case class OAuth2ClientDescription(id: OAuth2ClientDescriptionId,
                                   clientId: String,
                                   lang: String,
                                   name: String,
                                   description: String,
                                   siteUri: String,
                                   created: ZonedDateTime,
                                   updated: ZonedDateTime)
    extends Entity[OAuth2ClientDescriptionId]
