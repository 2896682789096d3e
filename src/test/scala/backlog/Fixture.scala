/*
 * Gives tests one shared configuration, context, IOContext and a set of records. Configurations
 * are built from the full required key map plus per-test overrides. Records come from the domain's
 * own factories, and copy then gives them fixed ids, so tests can write literal ids such as
 * ProjectId(10) and UserId(2) that match these records. Ports are Mockito mocks whose default
 * answer echoes the stored value back, so the result of a service under test can be compared with
 * what it handed to the port. Futures are resolved with await and failure.
 */
package backlog

import java.time.ZonedDateTime

import scala.concurrent.duration._
import scala.concurrent.{ Await, ExecutionContext, Future }
import scala.reflect.ClassTag
import scala.util.Try

import backlog.domain.model.{ BacklogMessages, DefaultUserContext, UserContext }
import backlog.domain.model.config.BacklogConfiguration
import backlog.domain.model.licence.{ Licence, LicenceChangelogRepository, LicenceType, LicenceTypeId, LicenceTypeRepository }
import backlog.domain.model.git.{ GitRepository, GitRepositoryId }
import backlog.domain.model.issue.{ Issue, IssueId, IssueKey }
import backlog.domain.model.pullrequest.{ PullRequest, PullRequestId }
import backlog.domain.model.wiki.{ Wiki, WikiId }
import backlog.domain.model.project._
import backlog.domain.model.space._
import backlog.support.IOContext
import example.Example.{ AppConfiguration, MapSource }
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito
import org.mockito.invocation.InvocationOnMock

/**
 * What every test shares: the application's side (configuration, context, IOContext) and the
 * records the tests start from. The configuration is joined as the README's example joins it.
 */
object Fixture {

  /**
   * The global pool runs any Future the code under test composes.
   */
  implicit val ec: ExecutionContext = ExecutionContext.global
  /**
   * Tests pass this same io explicitly to when and verify, so the code under test is expected to
   * receive exactly this value as its implicit argument.
   */
  implicit val io: IOContext        = new IOContext {}

  /**
   * Every key AppConfiguration requires. ConfigurationTest removes one key to check that
   * construction fails.
   */
  val requiredKeys: Map[String, String] = Map(
    "backlog.service.target"                   -> "domestic",
    "backlog.domain"                           -> "tracker.example",
    "backlog.service.siteHostName"             -> "site.example",
    "backlog.service.feedbackUrl"              -> "https://feedback.example",
    "backlog.internal.apiKey"                  -> "internal",
    "db.default.driver"                        -> "org.postgresql.Driver",
    "backlog.redis.enable"                     -> "false",
    "backlog.git.host"                         -> "git.example",
    "backlog.git.rpc.port"                     -> "9000",
    "backlog.git.sshUrlPattern"                -> "ssh://{0}",
    "backlog.git.httpUrlPattern"               -> "https://{0}",
    "backlog.luceneIndexHome"                  -> "/tmp/index",
    "backlog.mail.smtpHost"                    -> "localhost",
    "backlog.timezone"                         -> "Asia/Tokyo",
    "backlog.lang"                             -> "ja",
    "backlog.mail.connectionTimeout"           -> "1000",
    "backlog.mail.readTimeout"                 -> "1000",
    "backlog.mail.returnAddress"               -> "return@mail.example",
    "backlog.mail.supportAddress"              -> "support@mail.example",
    "backlog.mail.notificationsAddressFormat"  -> "{0}@mail.example",
    "backlog.mail.noreplyAddress"              -> "noreply@mail.example",
    "backlog.mail.postIssue.domain"            -> "issue.mail.example",
    "backlog.mail.postComment.domain"          -> "comment.mail.example",
    "backlog.mail.cdn.url"                     -> "https://cdn.example",
    "backlog.mail.cdn.dir"                     -> "mail",
    "nulab.account.oauth.signin.url"           -> "https://account.example/signin",
    "nulab.account.oauth.token.url"            -> "https://account.example/token",
    "nulab.account.status.url"                 -> "https://account.example/status",
    "nulab.account.api.url"                    -> "https://account.example/api",
    "nulab.account.launchbox.url"              -> "https://account.example/launchbox",
    "nulab.account.launchbox.script.url"       -> "https://account.example/launchbox.js",
    "nulab.account.icon.url.format"            -> "https://account.example/icons/{0}/{1}",
    "nulab.account.icon.name.default"          -> "default.png",
    "nulab.account.space.icon.url.format"      -> "https://account.example/space/{0}/{1}",
    "nulab.account.space.icon.name.default"    -> "space.png",
    "nulab.account.settings.url"               -> "https://account.example/settings",
    "nulab.account.api.credentials.username"   -> "api",
    "nulab.account.api.credentials.password"   -> "secret",
    "nulab.account.callback.path"              -> "/callback",
    "nulab.account.notification.path"          -> "/notification",
    "nulab.account.client.name.format"         -> "client-{0}",
    "nulab.account.client.id.format"           -> "id-{0}",
    "s3.endPoint"                              -> "http://localhost:9000",
    "s3.private.bucket"                        -> "private",
    "s3.public.bucket"                         -> "public",
    "s3.cdn.root"                              -> "https://cdn.example",
    "s3.icon.enable"                           -> "false",
    "s3.spaceRelationIcon.enable"              -> "false",
    "cdn.icon.url"                             -> "https://cdn.example/icons",
    "s3.pullRequestAttachment.enable"          -> "false",
    "backlog.webdav.host"                      -> "localhost"
  )

  /**
   * Later pairs win on a duplicate key, so extras can override a required value, for example
   * configuration("backlog.threadPool.db" -> "3"). Each call builds a new configuration.
   */
  def configuration(extra: (String, String)*): BacklogConfiguration =
    new AppConfiguration(new MapSource(requiredKeys ++ extra))

  /**
   * One fixed instant, so created and updated fields compare equal across records.
   */
  val now: ZonedDateTime = ZonedDateTime.parse("2026-12-01T10:00:00+09:00[Asia/Tokyo]")

  /**
   * Space id 1 and owner id 1 show up in expected values such as the request id.
   */
  val space: Space = Space(id = SpaceId(1), spaceKey = "demo", name = "Demo", ownerId = Some(UserId(1)),
                           lang = Language.Japanese, timezone = "Asia/Tokyo", nulabAppsSpace = None,
                           created = now, updated = now)

  /**
   * Built through User.newUser and then given the id. The username, name and mail are derived from
   * the id, for example user2. The role defaults to Developer.
   */
  def user(id: Int, role: Role = Role.Developer): User =
    // newUser's own id is replaced so that tests can name the user by number.
    User.newUser(space.id, s"user$id", Some("password"), s"User $id", s"user$id@example.com", role)
      .copy(id = UserId(id))

  /**
   * Admin with id 1; it is also the space owner and the creator of most records.
   */
  val owner: User = user(1, Role.Admin)
  /**
   * Developer with id 2; it is the default login of context().
   */
  val member: User = user(2)

  /**
   * A def, so each call gives a fresh but equal value.
   */
  def licence: Licence = Licence(
    spaceId = space.id, licenceTypeId = LicenceTypeId.PREMIUM_LICENCE_TYPE_ID, projectLimit = 0, userLimit = 0,
    componentLimit = 0, versionLimit = 0, issueLimit = 0, commentLimit = 0, attachmentLimit = 0,
    attachmentLimitPerFile = 1000, attachmentNumLimit = 0, remoteAddress = false, remoteAddressLimit = 0,
    wikiAttachment = true, wikiAttachmentLimitPerFile = 1000, wikiAttachmentNumLimit = 0, fileSharing = true,
    subversion = true, subversionExternal = false, git = true, pullRequestAttachmentLimitPerFile = 1000,
    pullRequestAttachmentNumLimit = 0, storageLimit = 0, gantt = true, burndown = true, parentChildIssue = true,
    postIssueByMail = false, nulabAccount = true, newUI = true, attribute = true, attributeLimit = 0,
    subscribedOn = now, initialCosts = 0, price = 0, nulabAppsIntegration = false)

  /** The licence's plan; only a selectable plan counts attachments toward the space's disk usage. */
  def licenceType(selectable: Boolean = true): LicenceType = LicenceType(
    licence.licenceTypeId, "Premium", 0, 0, 0, 0, 0, 0, 0, 1000, 0, false, 0, true, 1000, 0, true, true, false, true,
    1000, 0, 0L, true, true, true, false, true, true, 0, Some(0), Some(0), selectable, None, false, None, now, None, now)

  /** The plans' port, answering the fixture's selectable plan. */
  def licenceTypes: LicenceTypeRepository = {
    // The default answer covers every call that is left unstubbed.
    val r = port[LicenceTypeRepository]
    // Both parameter lists take the `*` matcher, because Mockito needs either every argument as a
    // matcher or none, and the implicit list counts as arguments.
    Mockito.when(r.licenceTypeOfId(*)(*)).thenReturn(ok(licenceType()))
    // The same single plan is the only entry in the full list.
    Mockito.when(r.allLicenceType()(*)).thenReturn(ok(List(licenceType())))
    r
  }

  /** A space with no plan changes recorded. */
  def licenceChangelogs: LicenceChangelogRepository = {
    // Reports no last changelog for any plan ids.
    val r = port[LicenceChangelogRepository]
    // Answers None whatever ids and context are passed.
    Mockito.when(r.optLastChangelogOfLicenceTypeIds(*, *)(*)).thenReturn(ok(None))
    r
  }

  /**
   * A bare mock: every message lookup returns Mockito's default, null for a String.
   */
  val messages: BacklogMessages = Mockito.mock(classOf[BacklogMessages])

  /**
   * Defaults to member logged in under the premium licence with a freshly built configuration.
   * Callers replace any of the three, for example context(login = owner).
   */
  def context(login: User = member, lic: Licence = licence, config: BacklogConfiguration = configuration()): UserContext =
    // owner is passed as the space owner. hasProjectLeaderRole is false, so any project leader
    // rights have to come from elsewhere.
    DefaultUserContext("req", None, Language.Japanese, Map.empty, Map.empty, "https://demo.example", messages, config,
                       space, lic, owner, login, UserSetting.defaultSettings(login.id), hasProjectLeaderRole = false)

  /**
   * Lazy and built once from the defaults; it is the implicit context for every test that imports
   * the Fixture.
   */
  implicit lazy val ctx: UserContext = context()

  /**
   * Defaults to id 10 and key PRJ, which match the ProjectId(10) and the PRJ issue keys used by
   * the other builders.
   */
  def project(id: Int = 10, key: String = "PRJ"): Project =
    // Created through the space, so spaceId and the creator follow the shared space and owner.
    space.addProject(key, "Project", createdUserId = Some(owner.id)).copy(id = ProjectId(id))

  /**
   * Defaults to project 10 so that issues built below fit the default project.
   */
  def issueType(id: Int, name: String = "バグ", projectId: ProjectId = ProjectId(10)): IssueType =
    // The display order, color and creator are fixed; only the id, name and project vary.
    IssueType.create(projectId, name, Some(0), "#e30000", Some(owner.id)).copy(id = IssueTypeId(id))

  /**
   * Key id 12 with project key PRJ gives the key PRJ-12 that the URL test expects.
   */
  def issue(id: Int = 100, keyId: Int = 12, assignee: Option[User] = None, createdBy: User = owner): Issue =
    // Always in project 10 with issue type 1, Normal priority and the fixed time; assignee and
    // creator vary.
    Issue.create(ProjectId(10), IssueKey("PRJ", keyId), "Summary", "Description", Priority.Normal, issueType(1),
                 assignee = assignee, createdUser = Some(createdBy), created = now).copy(id = IssueId(id))

  /**
   * The default content ends in a newline, and the activity tests diff against it.
   */
  def wiki(id: Int = 30, name: String = "Page", content: String = "line\n"): Wiki =
    // Owned by owner, in project 10 of the shared space.
    Wiki.create(space.id, ProjectId(10), name, Some(content), Some(owner.id), now).copy(id = WikiId(id))

  /**
   * Id 40, named app and in project 10; pull request URLs include its name.
   */
  val repository: GitRepository = GitRepository.create(ProjectId(10), "app", createdUserId = Some(owner.id)).copy(id = GitRepositoryId(40))

  /**
   * Number 5 and id 60, on the repository above. An issue link is optional.
   */
  def pullRequest(number: Int = 5, issueId: Option[IssueId] = None): PullRequest =
    // The description starts as "old\n", which the activity test replaces to get a diff.
    repository.addPullRequest(number, "Add cache", "old\n", "master", "feature", issueId = issueId, createdUser = Some(owner))
      .copy(id = PullRequestId(60))

  /**
   * Blocks at most ten seconds. A slower future throws TimeoutException, and a failed one rethrows
   * its exception.
   */
  def await[A](f: Future[A]): A = Await.result(f, 10.seconds)

  /** The exception a future failed with; fails the test when it succeeded. */
  def failure(f: => Future[_]): Throwable =
    // When f succeeds, `failed` holds no value and getOrElse throws the AssertionError. When f
    // fails, await rethrows the future's own exception, which is then returned.
    Try(await(f)).failed.getOrElse(throw new AssertionError("expected a failure"))

  /**
   * A port whose unstubbed Future calls hand back their first argument, as a store that keeps what
   * it is given; other calls answer Mockito's defaults.
   */
  def port[A](implicit tag: ClassTag[A]): A =
    // Only calls that are not stubbed reach this answer.
    Mockito.mock(tag.runtimeClass.asInstanceOf[Class[A]], Mockito.withSettings().defaultAnswer { inv: InvocationOnMock =>
      // Checks the raw return type, so any Future-returning method takes this branch whatever its
      // element type.
      if (classOf[Future[_]].isAssignableFrom(inv.getMethod.getReturnType))
        // A Future[Unit] method, whose generic return type name ends in BoxedUnit>, answers Unit.
        // A method with no arguments answers null. Any other method answers its first argument, so
        // add(activity)(io) returns the activity it was given.
        Future.successful(
          if (inv.getMethod.getGenericReturnType.getTypeName.endsWith("BoxedUnit>")) ()
          else if (inv.getArguments.isEmpty) null
          else inv.getArgument[AnyRef](0))
      else Mockito.RETURNS_DEFAULTS.answer(inv)
    })

  /** Mockito's matcher for any value, typed for Scala. */
  def *[A]: A = any[A]()

  /** Matches an argument that passes p. */
  def where[A](p: A => Boolean): A = org.mockito.ArgumentMatchers.argThat[A](a => a != null && p(a))

  /**
   * An already completed future, used as the answer in stubs.
   */
  def ok[A](a: A): Future[A] = Future.successful(a)
}
