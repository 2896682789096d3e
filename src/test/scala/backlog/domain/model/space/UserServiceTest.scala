/*
 * Tests user deletion, licence-limited user counts and free-id checks, the user, space, upload and
 * API-key validators, icon lookup and storage, and rules for mail settings, languages, time zones,
 * roles, auto-login ids and space records. The class-level stubs give user2 a highest disabled
 * number of 2 and give member stored original data, which deletion reads.
 */
package backlog.domain.model.space

import java.io.File
import java.awt.image.BufferedImage
import java.net.URL
import javax.imageio.ImageIO

import scala.concurrent.Future

import backlog.Fixture._
import backlog.domain.model.licence.LicenceRepository
import backlog.domain.model.nulabaccount.{ NulabAccount, NulabAccountId, NulabAccountRepository }
import backlog.domain.model.project.ProjectUserRepository
import backlog.support.{ DefaultContexts, LocalImageResource, RemoteImageResource }
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.mockito.Mockito._

class UserServiceTest {

  val (users, accounts, originals) = (port[UserRepository], port[NulabAccountRepository], port[UserOriginalDataRepository])
  val service = new UserService(users, port[ProjectUserRepository], port[PartyUserRepository], port[AutologinUserRepository],
                                port[UserSshKeyRepository], accounts, port[LicenceRepository], originals)
  /**
   * A linked account with id 9 belonging to member.
   */
  val account = NulabAccount.newNulabAccount(space.id, member.id, true, "account-2", name = Some("Linked")).copy(id = NulabAccountId(9))
  /**
   * The original data names the member Original, the name the deleted row is expected to carry.
   */
  val original = UserOriginalData(member.id, "orig@example.com", "Original", None, None, now, None, now)

  when(users.getMaxDisabledNumber(space.id, "user2")(io)).thenReturn(ok(2))
  when(originals.userOriginalDataOfUser(member.id)(io)).thenReturn(ok(original))

  @Test
  def deletingAUserDisablesItWithTheNextNumberAndUnlinksItsAccount(): Unit = {
    when(accounts.optAccountOfUserId(member.id)(io)).thenReturn(ok(Some(account)))
    await(service.deleteUser(space, member, licence, Some(owner.id)))
    // The disabled number is 2 + 1 = 3, the name is restored from the original data, and the user
    // is no longer available.
    verify(users).update(where[User](u => u.disabled == 3 && u.name == "Original" && !u.isAvailable))(*)
    // The linked account is removed together with the user.
    verify(accounts).remove(NulabAccountId(9))(io)
    // Deleting the space owner fails with this message.
    assertEquals("Can not delete the space owner.", failure(service.deleteUser(space, owner, licence, None)).getMessage)
  }

  @Test
  def usersAreLimitedByTheLicenceAndIdsMustBeFree(): Unit = {
    when(users.countUsersOfSpace(space.id)(io)).thenReturn(ok(10))
    // 10 users against a limit of 10 leaves no room; a limit of 11 allows one more.
    assertFalse(await(service.canAddUser()(context(lic = licence.copy(userLimit = 10)), io, ec)))
    assertTrue(await(service.canAddUser()(context(lic = licence.copy(userLimit = 11)), io, ec)))
    when(users.userOfUserId("taken", space.id)(io)).thenReturn(ok(member))
    // A lookup failing with NoSuchElementException counts as a free id, not an error.
    when(users.userOfUserId("free", space.id)(io)).thenReturn(Future.failed(new NoSuchElementException))
    assertTrue(await(service.isDuplicateUserId("taken", space.id)))
    assertFalse(await(service.isDuplicateUserId("free", space.id)))
  }

  @Test
  def validatorsCheckLengthsPatternsAndPasswords(): Unit = {
    def keys[A](v: backlog.domain.model.Validator[A], a: A) = await(v.test(a)).map(_.messageKey)
    assertEquals(Nil, keys(UserValidator, member))
    // A space in the user id and a mail address without a domain give two errors, user id first.
    assertEquals(List("err.user.userId.invalid", "err.user.mailAddress.invalid"), keys(UserValidator, member.copy(userId = "bad id", mailAddress = "nope")))
    // A password equal to the MD5 hex of the user id user2 is refused.
    assertEquals(List("err.user.password.sameUserId"), keys(UserValidator, member.copy(password = Some(org.apache.commons.codec.digest.DigestUtils.md5Hex("user2")))))
    // 21 characters is too long for a space name.
    assertEquals(List("err.space.name.length"), keys(SpaceValidator, space.rename("x" * 21)))
    assertEquals(List("user.UploadUsers.err.stringlength.userId", "user.UploadUsers.err.required.roleType"),
                 keys(UploadUserValidator, UploadUser("ab", "Name", "a@example.com", "boss")))
    // A 256-character memo is too long.
    assertEquals(List("err.stringlength.memo"), keys(ApiKeyValidator, ApiKey.create(ApiKeyId("k"), member.id, 1, "m" * 256)))
  }

  @Test
  def iconsComeFromTheLinkedAccountOrTheRepository(): Unit = {
    val (resources, remote, icons) = (port[UserIconResourceRepository], port[UserIconRemoteRepository], port[UserIconRepository])
    val contexts = new DefaultContexts(configuration())
    // Built with s3.icon.enable set to true; the store step below goes through the remote
    // repository.
    val iconService = new UserIconService(contexts, configuration("s3.icon.enable" -> "true"), resources, accounts, icons, remote)
    when(accounts.accountOfUserId(UserId(42))(io)).thenReturn(ok(account))
    // A path naming the account icon of userId 42 resolves through the linked account to a remote
    // image at the large size.
    assertEquals(RemoteImageResource(new URL("https://account.example/icons/account-2/large")),
                 await(iconService.iconOfPath(space.id, "NulabAccountIcon.action?userId=42", UserIconSize.Large)))
    val local = LocalImageResource(new URL("file:/icons/2.png"))
    when(resources.iconOfPath(space.id, "icons/2.png", UserIconSize.Thumbnail)).thenReturn(ok(local))
    // A user with an icon path is served from the resource repository at thumbnail size.
    assertEquals(local, await(iconService.iconOfUser(member.copy(icon = Some("icons/2.png")))))
    // member has no icon, so the lookup fails with NoSuchElementException.
    assertTrue(failure(iconService.iconOfUser(member)).isInstanceOf[NoSuchElementException])
    assertTrue(iconService.getDefaultIconPath.startsWith("icons/00_default"))

    val file = File.createTempFile("icon", ".png")
    // A 3 by 2 pixel PNG is written so the stored icon's width can be checked as 3.
    ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", file)
    when(resources.storeOriginalIconFile(file, "me.png", space.id, member.id)).thenReturn(ok(ImageResources(local, local)))
    when(remote.store(space.id, local, local, local)).thenReturn(ok("stored.png"))
    // No icon row exists yet, so storing adds one.
    when(icons.optUserIconOfUser(member.id)(io)).thenReturn(ok(None))
    await(iconService.store(file, "me.png", member, owner))
    verify(icons).add(where[UserIcon](i => i.fileName == "stored.png" && i.width.contains(3)))(*)
    contexts.shutdown()
    file.delete()
  }

  @Test
  def spaceAndUserRecordsFollowTheirRules(): Unit = {
    val setting = UserMailSetting.defaultSettings(member.id)
    // Default settings receive mail for any added issue.
    assertTrue(setting.isReceiveAddIssueMail(issue(), Nil))
    // Overriding with allIssue off and assignedIssue on narrows add-issue mail to issues assigned
    // to the member.
    val mine = setting.overrideSetting(setting.copy(allIssue = false, assignedIssue = true, notified = true))
    assertFalse(mine.isReceiveAddIssueMail(issue(), Nil))
    assertTrue(mine.isReceiveAddIssueMail(issue(assignee = Some(member)), Nil))
    // With comment mail off, notified comment mail still arrives when the member is in the
    // notified list.
    assertTrue(mine.copy(comment = false).isReceiveCommentNotifiedMail(issue(), List(member.id)))
    assertEquals((Some(space.id), Some("user2")), { val h = LoginHistory.userLogin(member, None, None, None, None, None, Some("127.0.0.1"), None, None, None, None, None, None); (h.spaceId, h.userUserId) })
    // zh-cn and zh with TW map to Simplified and Traditional Chinese.
    assertEquals((Language.SimplifiedChinese, Language.TraditionalChinese), (Language("zh-cn"), Language("zh", "TW")))
    // The support check is case sensitive, so zh-CN is not supported.
    assertFalse(Language.isSupportLanguage("zh-CN"))
    // Time zone names are case sensitive too.
    assertTrue(Timezone.isSupportTimezone("Asia/Tokyo") && !Timezone.isSupportTimezone("asia/tokyo"))
    // Role 127 is Admin and normal-user is Developer.
    assertEquals((Role.Admin, Role.Developer), (Role(127), Role("normal-user")))
    // Auto-login ids are the session id followed by 16 digits.
    assertTrue(AutoLoginUserId.fromSessionId("S").value.matches("S\\d{16}"))
    val disabled = member.disable(1, Some(owner.id))
    assertFalse(disabled.isAvailable)
    assertEquals(("New", Some(Role.Admin)), { val u = member.update(None, Some("New"), None, Some(Role.Admin), None, None); (u.name, Some(u.role)) })
    val created = Space.create("key", "Name", lang = Language.English, timezone = "UTC", nulabAppsSpace = None)
    // Projects and users created from a space carry the space's id.
    assertEquals((created.id, "Proj", created.id), { val p = created.addProject("PRJ", "Proj", createdUserId = None); (p.spaceId, p.name, created.addUser("u", "p", "n", "m", Role.Viewer).spaceId) })
  }

}
