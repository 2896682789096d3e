/*
 * Checks how URLs are built from the space, the configuration and the records, and what a request
 * context reads from its user agent, cookies, login and zone. Records come from Fixture builders,
 * renamed on import so that the names space, project, issue, wiki and licence stay free. A second
 * configuration overrides scheme, host, port and context path, and the tests compare each record's
 * URL against the base URL built from it. The context cases copy one DefaultUserContext with a
 * chosen user agent or cookie, and contrast it with a space context that has no login.
 */
package backlog.domain.model

import java.time.ZoneId

import backlog.Fixture.{ space => theSpace, project => aProject, issue => anIssue, wiki => aWiki, licence => aLicence, _ }
import backlog.domain.model.space.Language
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

/**
 * Uses plain JUnit assertions; the only mocks are Fixture's.
 */
class ContextAndUrlTest {

  /**
   * Covers the default domain form, an explicit host, and a space's own base URL.
   */
  @Test
  def urlsAreBuiltWithAndWithoutPortAndContextPath(): Unit = {
    // With no host set, the space URL puts the space key in front of the configured domain under
    // https.
    assertEquals("https://demo.tracker.example", BacklogUrl.spaceUrl(theSpace, configuration()))
    val local = configuration("backlog.scheme" -> "http", "backlog.host" -> "localhost", "backlog.port" -> "8080", "backlog.contextPath" -> "bl")
    val base = BacklogUrl.baseUrl(theSpace, local)
    // Scheme, host, port and context path are joined, and the context path gains its leading
    // slash.
    assertEquals("http://localhost:8080/bl", base)
    // A space's own baseUrl takes precedence over the configured host.
    assertEquals("https://own.example", BacklogUrl.spaceUrl(theSpace.copy(baseUrl = Some("https://own.example")), local))
    assertEquals(s"$base/projects/PRJ", BacklogUrl.projectUrl(base, aProject()))
    // The issue key is the project key and key id 12 joined by a dash.
    assertEquals(s"$base/view/PRJ-12", BacklogUrl.issueUrl(base, aProject(), anIssue()))
    assertEquals(s"$base/alias/wiki/30", BacklogUrl.wikiUrl(base, aWiki()))
    assertEquals(s"$base/git/PRJ/app/pullRequests/5", BacklogUrl.pullRequestUrl(base, aProject(), repository, pullRequest()))
    // The calendar URL keeps the host, port and path but swaps the scheme, and passes the key as a
    // query parameter.
    assertEquals("webcal://localhost:8080/bl/ical/PRJ/milestones.ics?key=k", BacklogUrl.milestoneCalendarUrl(base, aProject(), Some("k")))
  }

  /**
   * Request ids, browser checks, folding cookies, time zones and login state.
   */
  @Test
  def theRequestContextReadsItsAgentCookiesAndZones(): Unit = {
    // The id is 14 digits, the space id, the user id and a tail; without a user, an asterisk
    // stands where the user id would be.
    val id = RequestContext.buildRequestId(theSpace.id, Some(member))
    assertTrue(id.matches("\\d{14}-1-2-.+"), id)
    assertTrue(RequestContext.buildRequestId(theSpace.id, None).matches("\\d{14}-1-\\*-.+"))

    val chrome = context().asInstanceOf[DefaultUserContext].copy(
      userAgent = Some("Mozilla/5.0 (Windows NT 10.0) Chrome/120.0.1 Safari/537.36"), cookieValues = Map("fld_tree" -> "a-b,c"))
    assertEquals((Some(120), None, true), (chrome.getChromeVersion, chrome.getFirefoxVersion, chrome.isWindows))
    assertEquals(Some(115), chrome.copy(userAgent = Some("Mozilla/5.0 Firefox/115.0")).getFirefoxVersion)
    // The fld_tree cookie "a-b,c" splits on commas only, so c is folded while b, which sits inside
    // "a-b", is not. Another name reads another cookie.
    assertEquals((true, false, false), (chrome.isFolding("tree", "c"), chrome.isFolding("tree", "b"), chrome.isFolding("other", "c")))

    assertEquals(ZoneId.of("Asia/Tokyo"), chrome.currentTimeZone())
    // A user's own timezone overrides the space zone.
    assertEquals(ZoneId.of("UTC"), chrome.copy(user = member.copy(timezone = Some("UTC"))).currentTimeZone())
    // The offset is in milliseconds: 9 × 3600 × 1000 = 32,400,000.
    assertEquals(9 * 3600 * 1000L, chrome.timezoneOffset)
    // A space context with no login user, in English.
    val anonymous = DefaultSpaceContext("r", None, Language.English, Map.empty, Map.empty, "b", messages, configuration(), theSpace, aLicence, owner)
    assertEquals((false, true, ZoneId.of("Asia/Tokyo")), (anonymous.isAuthorizedUser, chrome.isAuthorizedUser, anonymous.currentTimeZone()))
    // The fixture's licence and configuration are expected to leave the account integration off.
    assertTrue(chrome.isJapanese && !anonymous.isJapanese && chrome.isEnableNulabAccount == false)
  }
}
