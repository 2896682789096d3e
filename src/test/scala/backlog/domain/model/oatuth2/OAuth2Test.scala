/*
 * Checks that authorization codes and access tokens count their expiry from the updated time, and
 * that refreshing an hour-old access token issues a new access token, keeps the same refresh token
 * and is no longer expired.
 */
package backlog.domain.model.oatuth2

import backlog.Fixture._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class OAuth2Test {

  @Test
  def codesAndTokensExpireFromTheirLastUpdate(): Unit = {
    val code = OAuth2AuthorizationCode.create(member.id, "client", Some("state"))
    assertEquals(64, code.code.length)
    // Together with the next check, this places the code lifetime between 1190 and 1200 seconds.
    assertTrue(code.expireSeconds() > 1190 && !code.isExpired())
    assertTrue(code.copy(updated = code.updated.minusSeconds(1200)).isExpired())

    val token = OAuth2AccessToken.create(member.id, "client")
    val old = token.copy(updated = token.updated.minusSeconds(3600))
    assertTrue(old.isExpired())
    val refreshed = old.refresh()
    assertEquals(token.refreshToken, refreshed.refreshToken)
    assertNotEquals(token.accessToken, refreshed.accessToken)
    assertFalse(refreshed.isExpired())
  }
}
