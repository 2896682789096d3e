/*
 * A runnable main builds the configuration from an in-memory map, then creates a space, its admin
 * owner and a project. It validates the project, then prints the project and issue URLs and a diff
 * between two wiki texts. MapSource returns raw strings from the map and parses them on each
 * lookup, and AppConfiguration supplies the members BacklogConfiguration leaves open. The
 * configuration must exist before the base URL is built, and the space before its owner and
 * project.
 */
package example

import scala.concurrent.Await
import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.duration._

import backlog.domain.model.BacklogUrl
import backlog.domain.model.config.{ BacklogConfiguration, ConfigurationSource }
import backlog.domain.model.issue.{ Issue, IssueKey }
import backlog.domain.model.project.{ IssueType, Priority, ProjectValidator }
import backlog.domain.model.space.{ Language, Role, Space }
import backlog.support.{ DiffSupport, IOContext }

/**
 * The application's part in a few lines: its settings, a space with its owner, a project checked
 * by the library, and the URLs and wiki diff that the library builds for them.
 */
object Example {

  /**
   * Each getter looks up the path and converts the value. A missing path gives None, and a value
   * that will not parse throws; getOptIntSeq splits on commas and trims, so "1, 2" gives Seq(1,
   * 2).
   */
  class MapSource(values: Map[String, String]) extends ConfigurationSource {
    def getOptString(path: String)  = values.get(path)
    def getOptInt(path: String)     = values.get(path).map(_.toInt)
    def getOptBoolean(path: String) = values.get(path).map(_.toBoolean)
    def getOptDouble(path: String)  = values.get(path).map(_.toDouble)
    def getOptLong(path: String)    = values.get(path).map(_.toLong)
    def getOptIntSeq(path: String)  = values.get(path).map(_.split(",").map(_.trim.toInt).toSeq)
  }

  /**
   * Fixed answers for the members BacklogConfiguration leaves open: the app is neither prod nor
   * test, no resource is ever found, and there are no default icon names.
   */
  class AppConfiguration(source: ConfigurationSource) extends BacklogConfiguration(source) {
    val isProd                         = false
    val isTest                         = false
    def resource(name: String)         = None
    val defaultIconNames: List[String] = Nil
  }

  // The settings that have no default, each given a plain value.
  val required: Map[String, String] = (Seq(
    "backlog.service.target", "backlog.service.siteHostName", "backlog.service.feedbackUrl", "backlog.internal.apiKey",
    "db.default.driver", "backlog.git.host", "backlog.git.sshUrlPattern", "backlog.git.httpUrlPattern",
    "backlog.luceneIndexHome", "backlog.mail.smtpHost", "backlog.timezone", "backlog.lang", "backlog.mail.returnAddress",
    "backlog.mail.supportAddress", "backlog.mail.notificationsAddressFormat", "backlog.mail.noreplyAddress",
    "backlog.mail.postIssue.domain", "backlog.mail.postComment.domain", "backlog.mail.cdn.url", "backlog.mail.cdn.dir",
    "nulab.account.oauth.signin.url", "nulab.account.oauth.token.url", "nulab.account.status.url", "nulab.account.api.url",
    "nulab.account.launchbox.url", "nulab.account.launchbox.script.url", "nulab.account.icon.url.format",
    "nulab.account.icon.name.default", "nulab.account.space.icon.url.format", "nulab.account.space.icon.name.default",
    "nulab.account.settings.url", "nulab.account.api.credentials.username", "nulab.account.api.credentials.password",
    "nulab.account.callback.path", "nulab.account.notification.path", "nulab.account.client.name.format",
    "nulab.account.client.id.format", "s3.endPoint", "s3.private.bucket", "s3.public.bucket", "s3.cdn.root", "cdn.icon.url",
    "backlog.webdav.host").map(_ -> "example") ++
    Seq("backlog.git.rpc.port", "backlog.mail.connectionTimeout", "backlog.mail.readTimeout").map(_ -> "1000") ++
    Seq("backlog.redis.enable", "s3.icon.enable", "s3.spaceRelationIcon.enable", "s3.pullRequestAttachment.enable").map(_ -> "false")).toMap

  def main(args: Array[String]): Unit = {
    // An empty IOContext, passed implicitly to any call below that takes one.
    implicit val io: IOContext = new IOContext {}
    // Adds backlog.domain to the required settings; if the key were already present, + would
    // replace its value.
    val configuration = new AppConfiguration(new MapSource(required + ("backlog.domain" -> "tracker.example")))

    val space   = Space.create("demo", "Demo", lang = Language.English, timezone = "UTC", nulabAppsSpace = None)
    // The owner joins as an admin, and the project below records the owner as its creator.
    val owner   = space.addUser("owner", "secret-pass", "Owner", "owner@example.com", Role.Admin)
    val project = space.addProject("DEMO", "Demo project", createdUserId = Some(owner.id))
    // Validation returns a Future, so the call blocks for up to 10 seconds; a Right result means
    // the project passed.
    val checked = Await.result(ProjectValidator.validate(project), 10.seconds)
    println(s"project valid: ${checked.isRight}")

    // The base URL comes from the space and the configuration and is reused for both printed
    // links.
    val baseUrl = BacklogUrl.baseUrl(space, configuration)
    val bug     = IssueType.create(project.id, "Bug", color = "#e30000", createdUserId = Some(owner.id))
    // The issue key uses the project's key DEMO with number 1 and takes the Bug type created
    // above.
    val issue   = Issue.create(project.id, IssueKey("DEMO", 1), "First issue", "", Priority.Normal, bug, createdUser = Some(owner))
    println(s"project: ${BacklogUrl.projectUrl(baseUrl, project)}")
    println(s"issue:   ${BacklogUrl.issueUrl(baseUrl, project, issue)}")
    // The new text is first and the old text second, so this prints "1a2" followed by "> Welcome
    // to the demo.". print is used because the diff already ends with a newline.
    print(DiffSupport.diff("# Home\nWelcome to the demo.\n", "# Home\n"))
  }
}
