/*
 * Holds account-service URLs, API credentials and path formats read at construction, and builds
 * icon URLs and the authentication path from them. Each icon builder fills a MessageFormat
 * pattern, with the id or key in {0} and the file name in {1}. The one-argument overloads pass the
 * configured default name to the two-argument form, which does the formatting.
 */
package backlog.domain.model.config

import java.text.MessageFormat

import backlog.support.EncodeSupport

class NulabAccountConfiguration(source: ConfigurationSource) {
  val oauthSigninUrl: String       = source.getString("nulab.account.oauth.signin.url")
  val oauthTokenUrl: String        = source.getString("nulab.account.oauth.token.url")
  val statusUrl: String            = source.getString("nulab.account.status.url")
  val apiUrl: String               = source.getString("nulab.account.api.url")
  val launchboxUrl: String         = source.getString("nulab.account.launchbox.url")
  val launchboxScriptUrl: String   = source.getString("nulab.account.launchbox.script.url")
  val iconUrlFormat: String        = source.getString("nulab.account.icon.url.format")
  val iconNameDefault: String      = source.getString("nulab.account.icon.name.default")
  val spaceIconUrlFormat: String   = source.getString("nulab.account.space.icon.url.format")
  val spaceIconNameDefault: String = source.getString("nulab.account.space.icon.name.default")
  val settingsUrl: String          = source.getString("nulab.account.settings.url")

  val apiCredentialsUsername: String = source.getString("nulab.account.api.credentials.username")
  val apiCredentialsPassword: String = source.getString("nulab.account.api.credentials.password")
  val callbackPath: String           = source.getString("nulab.account.callback.path")
  val notificationPath: String       = source.getString("nulab.account.notification.path")
  val clientNameFormat: String       = source.getString("nulab.account.client.name.format")
  val clientIdFormat: String         = source.getString("nulab.account.client.id.format")

  def buildIconURL(nulabId: String): String = buildIconURL(nulabId, iconNameDefault)

  /**
   * MessageFormat rules apply to the pattern, so a single quote in iconUrlFormat starts a quoted
   * section. With the pattern {0}/{1}, the id abc and the name a.png, the result is abc/a.png.
   */
  def buildIconURL(nulabId: String, name: String): String = {
    MessageFormat.format(iconUrlFormat, nulabId, name)
  }

  def buildSpaceIconURL(spaceKey: String): String = buildSpaceIconURL(spaceKey, spaceIconNameDefault)

  /**
   * Same scheme as buildIconURL, using spaceIconUrlFormat with the space key in {0}.
   */
  def buildSpaceIconURL(spaceKey: String, name: String): String = {
    MessageFormat.format(spaceIconUrlFormat, spaceKey, name)
  }

  /**
   * With Some(u), the target is passed through EncodeSupport.encodeUrl and appended as the url
   * query parameter; None yields the bare action path with no query string.
   */
  def nulabAccountAuthenticationPath(url: Option[String]): String = {
    url match {
      case Some(u) =>
        "/NulabAccountAuthentication.action?url=" + EncodeSupport.encodeUrl(u)
      case None =>
        "/NulabAccountAuthentication.action"
    }
  }
}
