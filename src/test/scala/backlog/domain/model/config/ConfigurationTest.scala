/*
 * Checks that the example AppConfiguration reads its map source, fills defaults for keys it is not
 * given, rejects a source missing a required key, builds account URLs from their format keys, and
 * that formatting rules are looked up by name. Everything starts from Fixture.configuration and
 * its required keys.
 */
package backlog.domain.model.config

import backlog.Fixture._
import example.Example.{ AppConfiguration, MapSource }
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

/**
 * Configurations are built per test from Fixture.
 */
class ConfigurationTest {

  /**
   * Defaults, overrides and a missing key.
   */
  @Test
  def aConfigurationReadsItsSourceWithDefaultsAndRequiredKeys(): Unit = {
    // Only the database pool size and the WebDAV port are overridden; the other values asserted
    // below are defaults.
    val config = configuration("backlog.threadPool.db" -> "3", "backlog.webdav.port" -> "8080")
    assertEquals(("https", "tracker.example", None, "backlog", true), (config.scheme, config.domain, config.port, config.defaultTextFormattingRule, config.usePostgres))
    assertEquals((3, 20, 6, 1), (config.threadPool.db, config.threadPool.mail, config.job.indexingIssueJobPermits, config.job.deleteJobQueueJobPermits))
    assertEquals((9000, Some(8080), "localhost:8983", 120L), (config.git.rpcPort, config.webdav.port, config.indexing.solrHost, config.indexing.optimizePeriodSec))
    assertEquals(("issue.mail.example", false), (config.mail.postIssueDomain, config.s3.userIconEnable))
    // Removing backlog.git.host makes construction throw NoSuchElementException, with the key in
    // the message.
    val missing = assertThrows(classOf[NoSuchElementException], () => new AppConfiguration(new MapSource(requiredKeys - "backlog.git.host")))
    assertEquals("backlog.git.host is required.", missing.getMessage)
  }

  @Test
  def accountUrlsAreBuiltFromTheirFormats(): Unit = {
    // The account section of the default configuration.
    val account = configuration().nulabAccount
    assertEquals("https://account.example/icons/abc/default.png", account.buildIconURL("abc"))
    assertEquals("https://account.example/space/demo/x.png", account.buildSpaceIconURL("demo", "x.png"))
    // The return path is put in the url parameter in percent-encoded form.
    assertEquals("/NulabAccountAuthentication.action?url=%2Fview%2FPRJ-1%3Fa%3D%E8%AA%B2", account.nulabAccountAuthenticationPath(Some("/view/PRJ-1?a=課")))
    // With no return path, no query is added.
    assertEquals("/NulabAccountAuthentication.action", account.nulabAccountAuthenticationPath(None))
  }

  @Test
  def formattingRulesAreNamedInAnyCase(): Unit = {
    // Lookup ignores case; an unknown name throws IllegalArgumentException.
    assertEquals(TextFormattingRule.Markdown, TextFormattingRule("MarkDown"))
    assertThrows(classOf[IllegalArgumentException], () => TextFormattingRule("wiki"))
    // The shared space sets no rule, so it falls back to the configured default.
    assertEquals(TextFormattingRule.Backlog, space.resolveTextFormattingRule(configuration()))
  }
}
