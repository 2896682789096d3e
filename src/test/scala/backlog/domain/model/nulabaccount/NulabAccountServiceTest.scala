/*
 * Checks how a linked account drives its user's profile. Adding a synchronized account writes the
 * account's name, mail address and an icon path onto the user. Turning synchronize off, or
 * deleting the account, restores the values kept in UserOriginalData. A lookup that finds a
 * disabled user unlinks the account and returns None.
 */
package backlog.domain.model.nulabaccount

import backlog.Fixture._
import backlog.domain.model.space.{ User, UserOriginalData, UserOriginalDataRepository, UserRepository }
import backlog.support.FlagQuery
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.mockito.Mockito._

class NulabAccountServiceTest {

  val (accounts, users, originals) = (port[NulabAccountRepository], port[UserRepository], port[UserOriginalDataRepository])
  val service = new NulabAccountService(accounts, users, originals)
  val account = NulabAccount.newNulabAccount(space.id, member.id, true, "account-2", mailAddress = Some("linked@example.com"), name = Some("Linked"))
    .copy(id = NulabAccountId(9))

  // Every test reads the user and the stored original data through these stubs.
  when(users.userOfId(member.id, FlagQuery.Both)(io)).thenReturn(ok(member))
  when(originals.userOriginalDataOfUser(member.id)(io)).thenReturn(ok(UserOriginalData(member.id, "orig@example.com", "Original", None, None, now, None, now)))

  @Test
  def aSynchronizedAccountCopiesItsDataOntoTheUserAndOtherwiseRestoresIt(): Unit = {
    assertEquals(account, await(service.addNulabAccount(account)))
    verify(users).update(where[User](u => u.name == "Linked" && u.mailAddress == "linked@example.com" && u.icon.contains("NulabAccountIcon.action?userId=2")))(*)
    await(service.updateNulabAccount(account.copy(synchronize = false)))
    // With synchronize off, the user gets back the original name.
    verify(users).update(where[User](_.name == "Original"))(*)
  }

  @Test
  def deletingRestoresTheUserBeforeRemovingTheAccount(): Unit = {
    await(service.deleteNulabAccount(account))
    val order = inOrder(users, accounts)
    // The user must be restored from the original data before the account row is removed.
    order.verify(users).update(where[User](_.mailAddress == "orig@example.com"))(*)
    order.verify(accounts).remove(NulabAccountId(9))(io)
  }

  @Test
  def anAccountOfADisabledUserIsUnlinkedWhenLookedUp(): Unit = {
    when(accounts.optAccountOfNulabId(space.id, "account-2")(io)).thenReturn(ok(Some(account)))
    assertEquals(Some(account), await(service.findWithDeleteDisableUser(space, "account-2")))
    // Once the user is disabled, the same lookup removes the account and reports nothing found.
    when(users.userOfId(member.id, FlagQuery.Both)(io)).thenReturn(ok(member.disable(1, None)))
    assertEquals(None, await(service.findWithDeleteDisableUser(space, "account-2")))
    verify(accounts).remove(NulabAccountId(9))(io)
  }
}
