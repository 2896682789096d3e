/*
 * Reads application settings from a ConfigurationSource into typed values when a configuration
 * object is constructed. BacklogConfiguration is abstract: a subclass supplies the environment
 * flags, resource lookup and default icon names. Every other value, and each grouped
 * sub-configuration, is read eagerly from the one source passed in. ConfigurationSource reduces
 * all typed lookups to six optional getters and layers defaulted and required variants on top, so
 * a missing required key throws NoSuchElementException while the object is being built rather than
 * on later use.
 */
package backlog.domain.model.config

import backlog.domain.model.BacklogUrl
import backlog.domain.model.space.Space

/**
 * Each val below is evaluated once, in declaration order, while this constructor runs. The
 * sub-configurations share the source, so a required key missing from any of them, such as the git
 * host, aborts creating the whole object.
 */
abstract class BacklogConfiguration(val source: ConfigurationSource) { self =>

  val isProd: Boolean
  val isTest: Boolean

  /**
   * Get Base URL of Backlog service.
   */
  def baseURL(space: Space) = BacklogUrl.baseUrl(space, self)

  /**
   * Get resource by name.
   */
  def resource(name: String): Option[java.net.URL]

  val defaultIconNames: List[String]

  // -----------------------------------------------------------------------
  // Configurations
  // -----------------------------------------------------------------------
  val threadPool =
    new ThreadPoolConfiguration(source)

  val job =
    new JobConfiguration(source)

  val indexing =
    new IndexingConfiguration(source)

  val nulabAccount =
    new NulabAccountConfiguration(source)

  val git =
    new GitConfiguration(source)

  val mail =
    new MailConfiguration(source)

  val webdav =
    new WebdavConfiguration(source)

  val s3 =
    new S3Configuration(source)

  val typetalk =
    new TypetalkConfiguration(source)

  // -----------------------------------------------------------------------
  // Backlog configurations
  // -----------------------------------------------------------------------
  val defaultTextFormattingRule: String =
    // The key name differs from the field name: the setting is read from emptyTextFormattingRule
    // and falls back to "backlog" when absent.
    source.getString("backlog.emptyTextFormattingRule", "backlog")

  val scheme =
    source.getString("backlog.scheme", "https")

  val domain =
    source.getString("backlog.domain", "backlog.jp")

  val host =
    // Host, port and context path are optional and stay None when the key is absent, so callers
    // must handle the missing case themselves.
    source.getOptString("backlog.host")

  val port =
    source.getOptInt("backlog.port")

  val contextPath =
    source.getOptString("backlog.contextPath")

  val serviceDomain =
    // Required: this and the other one-argument lookups throw NoSuchElementException, here with
    // the message "backlog.service.target is required.", when the key is missing.
    source.getString("backlog.service.target")

  val siteHostName =
    source.getString("backlog.service.siteHostName")

  val feedbackUrl =
    source.getString("backlog.service.feedbackUrl")

  val oauth2ConfidentialClientHosts =
    source.getString("backlog.oauth2.confidentialClientHosts", "conf/confidential_client_hosts.txt")

  val internalAPIKey =
    source.getString("backlog.internal.apiKey")

  val imageHome =
    source.getString("backlog.image.home", "/data/image")

  val projectIconDir =
    source.getString("backlog.image.projectIconDir", "project_icons")

  val temporaryAttachmentMaxNum =
    source.getInt("backlog.temporaryAttachment.maxNum", 50)

  val temporaryAttachmentExpiredMinutes =
    source.getInt("backlog.temporaryAttachment.expired", 60)

  val pullRequestAttachmentDir =
    source.getString("backlog.attachment.pullRequest", "/data/attachment/pull_request")

  val deleteJobQueueJobDaysToExpire =
    source.getInt("backlog.job.deleteJobQueueJobDaysToExpire", 7)

  val attachmentArchiveFileSuffix =
    source.getString("backlog.attachment.archiveFileSuffix", "-attachments")

  val sharedFileArchiveFileSuffix =
    source.getString("backlog.sharedFile.archiveFileSuffix", "-files")

  val sharedFileArchiveFileSizeLimit =
    // The default is 500 × 1048576 = 524,288,000 bytes, computed as a Long to match getLong.
    source.getLong("backlog.sharedFile.archiveFileSizeLimit", 500 * 1048576L)

  val im4javaToolPath =
    // The default lists several directories separated by colons, in search-path form.
    source.getString("backlog.im4java.toolPath", "/usr/local/bin:/usr/bin:/opt/local/bin")

  val pushUrl =
    source.getString("backlog.push.url", "https://messaging.dev.example/v1/notified")

  val envname =
    source.getString("backlog.envname", "")

  val usePostgres =
    // Required: a missing db.default.driver throws instead of giving false, and any driver name
    // other than this exact class name gives false.
    source.getString("db.default.driver") == "org.postgresql.Driver"

  val redisEnable =
    // This flag has no default, so the key must be present.
    source.getBoolean("backlog.redis.enable")

}

trait ConfigurationSource {

  /**
   * Implementations supply only these six lookups, and every other getter is derived from them.
   */
  def getOptString(path: String): Option[String]
  def getOptInt(path: String): Option[Int]
  def getOptBoolean(path: String): Option[Boolean]
  def getOptDouble(path: String): Option[Double]
  def getOptLong(path: String): Option[Long]
  def getOptIntSeq(path: String): Option[Seq[Int]]

  /**
   * The defaulted getters return the fallback whenever the lookup yields None.
   */
  def getString(path: String, defaultValue: String): String =
    getOptString(path).getOrElse(defaultValue)

  def getInt(path: String, defaultValue: Int): Int =
    getOptInt(path).getOrElse(defaultValue)

  def getBoolean(path: String, defaultValue: Boolean): Boolean =
    getOptBoolean(path).getOrElse(defaultValue)

  def getDouble(path: String, defaultValue: Double): Double =
    getOptDouble(path).getOrElse(defaultValue)

  def getLong(path: String, defaultValue: Long): Long =
    getOptLong(path).getOrElse(defaultValue)

  def getIntSeq(path: String, defaultValue: Seq[Int]): Seq[Int] =
    getOptIntSeq(path).getOrElse(defaultValue)

  // -----------------------------------------------------------------------
  // Required configuration
  // -----------------------------------------------------------------------
  def getString(path: String): String =
    // These are overloaded by arity with the defaulted getters above, and they throw with the path
    // in the message.
    getOptString(path).getOrElse(throw new NoSuchElementException(s"$path is required."))

  def getInt(path: String): Int =
    getOptInt(path).getOrElse(throw new NoSuchElementException(s"$path is required."))

  def getBoolean(path: String): Boolean =
    getOptBoolean(path).getOrElse(throw new NoSuchElementException(s"$path is required."))

  def getDouble(path: String): Double =
    getOptDouble(path).getOrElse(throw new NoSuchElementException(s"$path is required."))

  def getLong(path: String): Long =
    getOptLong(path).getOrElse(throw new NoSuchElementException(s"$path is required."))

  def getIntSeq(path: String): Seq[Int] =
    getOptIntSeq(path).getOrElse(throw new NoSuchElementException(s"$path is required."))

}
