/*
 * Space-level user operations built on injected repositories: deleting a user by disabling it,
 * unlinking any Nulab account and clearing its related records; checking the licence's user limit;
 * and testing whether a user id is taken. Each method returns a Future chained from repository
 * calls on the caller's IOContext and ExecutionContext.
 */
package backlog.domain.model.space

import javax.inject.{Inject, Singleton}

import backlog.domain.model.UserContext
import backlog.domain.model.licence.{Licence, LicenceRepository}
import backlog.domain.model.nulabaccount.NulabAccountRepository
import backlog.domain.model.project.ProjectUserRepository
import backlog.support.IOContext

import scala.concurrent.{ExecutionContext, Future}

@Singleton
class UserService @Inject() (
  userRepository: UserRepository,
  projectUserRepository: ProjectUserRepository,
  partyUserRepository: PartyUserRepository,
  autologinUserRepository: AutologinUserRepository,
  sshKeyRepository: UserSshKeyRepository,
  nulabAccountRepository: NulabAccountRepository,
  licenceRepository: LicenceRepository,
  userOriginalDataRepository: UserOriginalDataRepository
) {

  def deleteUser(space: Space, user: User, licence: Licence, updatedUserId: Option[UserId])(implicit
    io: IOContext,
    executor: ExecutionContext
  ): Future[Unit] = {
    // The space owner can be deleted only when the licence has nulabAppsIntegration; otherwise the
    // Future fails before any repository is touched.
    if (space.ownerId.contains(user.id) && !licence.nulabAppsIntegration) {
      Future.failed(new IllegalArgumentException("Can not delete the space owner."))
    } else {
      for {
        // The disabled number is one above the current maximum for this spaceId and userId, so a
        // maximum of 2 gives 3.
        disabled <- userRepository.getMaxDisabledNumber(user.spaceId, user.userId).map(n => user.disable(n + 1, updatedUserId))
        backed <- nulabAccountRepository.optAccountOfUserId(disabled.id).flatMap { optAccount =>
          // A user linked to a Nulab account is unlinked and restored to the original data
          for {
            backed <- optAccount match {
              case Some(account) =>
                for {
                  _      <- nulabAccountRepository.remove(account.id)
                  backed <- userOriginalDataRepository.userOriginalDataOfUser(disabled.id).map(o => disabled.backToOriginalData(o))
                } yield backed
              case None =>
                Future.successful(disabled)
            }
          } yield backed
        }
        // The related rows are removed only after this update succeeds, one after another; a
        // failure stops the removals that follow.
        deleted <- userRepository.update(backed)
        _       <- projectUserRepository.removeByUserId(deleted.id)
        _       <- partyUserRepository.removeByUserId(deleted.id)
        _       <- autologinUserRepository.removeByUserId(deleted.id)
        _       <- sshKeyRepository.removeByUserId(deleted.id)
      } yield ()
    }
  }

  def canAddUser()(implicit ctx: UserContext, io: IOContext, executor: ExecutionContext): Future[Boolean] = {
    // A userLimit of 0 is treated as no limit, so adding is always allowed.
    if (ctx.licence.userLimit == 0) Future.successful(true)
    else {
      userRepository.countUsersOfSpace(ctx.space.id).flatMap { count =>
        // With a limit of 10, a space of 9 users gives true and a space of 10 gives false.
        Future.successful(count < ctx.licence.userLimit)
      }
    }
  }

  def isDuplicateUserId(userId: String, spaceId: SpaceId)(implicit io: IOContext, executor: ExecutionContext): Future[Boolean] = {
    userRepository.userOfUserId(userId, spaceId).flatMap { _ =>
      Future.successful(true)
    } recover {
      // Only NoSuchElementException becomes false; any other failure still fails the Future.
      case _: NoSuchElementException => false
    }
  }

}
