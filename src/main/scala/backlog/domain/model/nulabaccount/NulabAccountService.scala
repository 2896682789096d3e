/*
 * Keeps a NulabAccount and its space user consistent: each account change is followed by rewriting
 * that user. After an add or update with synchronize set, the user takes values from the account;
 * otherwise, and on deletion, the user is rebuilt from UserOriginalDataRepository. Each method
 * chains repository Futures in a for-comprehension, so steps run in order and the first failed
 * Future skips the rest.
 */
package backlog.domain.model.nulabaccount

import javax.inject.{Inject, Singleton}

import scala.concurrent.{ExecutionContext, Future}
import backlog.domain.model.space.{Space, UserOriginalDataRepository, UserRepository}
import backlog.support.{FlagQuery, IOContext}

@Singleton
class NulabAccountService @Inject()(
    nulabAccountRepository: NulabAccountRepository,
    userRepository: UserRepository,
    userOriginalDataRepository: UserOriginalDataRepository
) {

  def addNulabAccount(nulabAccount: NulabAccount)(implicit io: IOContext,
                                                  executor: ExecutionContext): Future[NulabAccount] =
    for {
      addedAccount <- nulabAccountRepository.add(nulabAccount)
      user         <- userRepository.userOfId(addedAccount.userId, FlagQuery.Both)
      // The account returned by add, not the argument, chooses the branch and feeds the user
      // update.
      _ <- if (addedAccount.synchronize) {
        userRepository.update(user.updateByNulabAccount(addedAccount))
      } else {
        // Without synchronize, the user is rebuilt from its stored original data.
        userOriginalDataRepository.userOriginalDataOfUser(addedAccount.userId).flatMap { original =>
          userRepository.update(user.backToOriginalData(original))
        }
      }
    } yield addedAccount

  /**
   * Same sequence as addNulabAccount, driven by the account that update returns.
   */
  def updateNulabAccount(nulabAccount: NulabAccount)(implicit io: IOContext,
                                                     executor: ExecutionContext): Future[NulabAccount] =
    for {
      updatedAccount <- nulabAccountRepository.update(nulabAccount)
      user           <- userRepository.userOfId(updatedAccount.userId, FlagQuery.Both)
      _ <- if (updatedAccount.synchronize) {
        userRepository.update(user.updateByNulabAccount(updatedAccount))
      } else {
        userOriginalDataRepository.userOriginalDataOfUser(updatedAccount.userId).flatMap { original =>
          userRepository.update(user.backToOriginalData(original))
        }
      }
    } yield updatedAccount

  def deleteNulabAccount(nulabAccount: NulabAccount)(implicit io: IOContext,
                                                     executor: ExecutionContext): Future[Unit] =
    for {
      user     <- userRepository.userOfId(nulabAccount.userId, FlagQuery.Both)
      original <- userOriginalDataRepository.userOriginalDataOfUser(nulabAccount.userId)
      // The user is restored before the account is removed, so if restoring fails, remove never
      // runs and the account stays.
      _        <- userRepository.update(user.backToOriginalData(original))
      _        <- nulabAccountRepository.remove(nulabAccount.id)
    } yield ()

  /**
   * Gives Some only when the linked user is available; otherwise it unlinks the account as
   * deleteNulabAccount does and gives None.
   */
  def findWithDeleteDisableUser(space: Space, nulabId: String)(implicit io: IOContext,
                                                               executor: ExecutionContext): Future[Option[NulabAccount]] =
    nulabAccountRepository.optAccountOfNulabId(space.id, nulabId).flatMap {
      case Some(nulabAccount) =>
        userRepository.userOfId(nulabAccount.userId, FlagQuery.Both).flatMap { user =>
          if (user.isAvailable) Future.successful(Some(nulabAccount))
          else {
            // an unavailable user gets its original data back and loses the linked account
            for {
              original <- userOriginalDataRepository.userOriginalDataOfUser(user.id)
              _        <- userRepository.update(user.backToOriginalData(original))
              _        <- nulabAccountRepository.remove(nulabAccount.id)
            } yield None
          }
        }
      case None =>
        Future.successful(None)
    }

}
