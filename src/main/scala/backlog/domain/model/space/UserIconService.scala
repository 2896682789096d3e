/*
 * Resolves user icon images and stores uploaded ones. A stored icon path that matches the Nulab
 * account icon pattern becomes a remote image whose URL is built from the user's Nulab account.
 * Any other path is served by the local resource repository. Storing writes the original file
 * locally first. When S3 user icons are enabled, it then uploads the generated images and adds or
 * updates the user's icon record.
 */
package backlog
package domain.model.space

import java.io.File
import java.net.URL
import java.text.MessageFormat

import javax.imageio.ImageIO
import javax.inject.{ Inject, Singleton }

import scala.concurrent.Future
import scala.util.matching.Regex
import backlog.domain.model.config.BacklogConfiguration
import backlog.domain.model.nulabaccount.NulabAccountRepository
import backlog.domain.model.time.Now
import backlog.support._

@Singleton
class UserIconService @Inject() (
    contexts: Contexts,
    configuration: BacklogConfiguration,
    userIconResourceRepository: UserIconResourceRepository,
    nulabAccountRepository: NulabAccountRepository,
    userIconRepository: UserIconRepository,
    userIconRemoteRepository: UserIconRemoteRepository
) {
  /**
   * Eight bundled defaults; getDefaultIconPath indexes this list with Random.makeInt(8).
   */
  private val defaultIconPath = List(
      "icons/00_default.gif", "icons/00_default_b.gif", "icons/00_default_bg.gif", "icons/00_default_br.gif",
      "icons/00_default_gr.gif", "icons/00_default_p.gif", "icons/00_default_pr.gif", "icons/00_default_yg.gif"
  )
  /**
   * Used as an extractor, so the whole path must match: "NulabAccountIcon.action?userId=42&s=1"
   * yields id "42".
   */
  private val nulabAccountIconPattern: Regex = """NulabAccountIcon.action\?userId=([0-9]+).*""".r
  private val nulabAccountIconUrlFormat: String = configuration.nulabAccount.iconUrlFormat
  private val nulabAccountIconNameDefault: String = configuration.nulabAccount.iconNameDefault

  import contexts.appOperations

  def getDefaultIconPath: String =
    defaultIconPath(Random.makeInt(defaultIconPath.size))

  /**
   * A user without an icon gets a failed Future rather than a default image.
   */
  def iconOfUser(user: User, iconSize: UserIconSize = UserIconSize.Thumbnail)(implicit io: IOContext): Future[ImageResource] = {
    user.icon match {
      case Some(icon) => iconOfPath(user.spaceId, icon, iconSize)
      case None       => Future.failed(new NoSuchElementException("User.icon is empty"))
    }
  }

  def iconOfPath(spaceId: SpaceId, icon: String, iconSize: UserIconSize)(implicit io: IOContext): Future[ImageResource] = {
    icon match {
      case nulabAccountIconPattern(id) =>
        // Only the Large size maps to the name "large"; every other size uses the configured
        // default name.
        val name = if (iconSize == UserIconSize.Large) "large" else nulabAccountIconNameDefault
        getIconFromNulabAccount(UserId(id.toInt), Some(name))
      case icon =>
        userIconResourceRepository.iconOfPath(spaceId, icon, iconSize)
    }
  }

  def originalIcon(spaceId: SpaceId, userId: UserId, iconSize: UserIconSize)(implicit io: IOContext): Future[ImageResource] =
    userIconResourceRepository.originalIcon(spaceId, userId, iconSize)

  private def getIconFromNulabAccount(userId: UserId, name: Option[String] = None)(implicit io: IOContext): Future[ImageResource] =
    urlOfNulabAccountIcon(userId, name) map RemoteImageResource

  /**
   * Fetches the account, then fills the configured URL format with nulabId as argument {0} and the
   * icon name as {1}, using the default name when none is given.
   */
  private def urlOfNulabAccountIcon(userId: UserId, name: Option[String] = None)(implicit io: IOContext): Future[URL] =
    nulabAccountRepository accountOfUserId userId map { account =>
      new URL(MessageFormat.format(nulabAccountIconUrlFormat, account.nulabId: java.lang.String, name getOrElse nulabAccountIconNameDefault))
    }

  def store(tempFile: File, originalFileName: String, targetUser: User, executingUser: User)(
      implicit io: IOContext
  ): Future[ImageResources[LocalImageResource]] = {
    val spaceId: SpaceId = targetUser.spaceId
    val targetUserId: UserId = targetUser.id
    val executingUserId: UserId = executingUser.id
    // Local storage runs first because the remote upload needs the normal and large resources it
    // produces.
    for {
      imageResources <- userIconResourceRepository.storeOriginalIconFile(
        originalFile = tempFile, originalFileName = originalFileName, spaceId = spaceId, userId = targetUserId
      )
      _ <- if (configuration.s3.userIconEnable) {
        userIconRemoteRepository.store(
          spaceId = spaceId, originalIconResource = imageResources.normal, largeIconResource = imageResources.large, thumbnailIconResource = imageResources.normal
        ) flatMap { storedFileName =>
            // Updates the user's existing icon record, or creates one if none exists. Either way
            // the record gets the remote directory, the stored file name, the uploaded file's
            // pixel size and the executing user.
            userIconRepository optUserIconOfUser targetUserId flatMap {
              case Some(userIcon) =>
                val dir = userIconRemoteRepository.pathOfUserIconStoredDir(spaceId)
                val image = ImageIO.read(tempFile)
                val width = image.getWidth
                val height = image.getHeight
                val now = Now.zonedDateTime
                val modifiedUserIcon = userIcon.updateFileData(dir, storedFileName, Some(width), Some(height), Some(executingUserId), now)
                userIconRepository update modifiedUserIcon

              case None =>
                val dir = userIconRemoteRepository.pathOfUserIconStoredDir(spaceId)
                val image = ImageIO.read(tempFile)
                val width = image.getWidth
                val height = image.getHeight
                val now = Now.zonedDateTime
                val newUserIcon = UserIcon.create(targetUserId, dir, storedFileName, Some(width), Some(height), Some(executingUserId), now)
                userIconRepository add newUserIcon
            }
          }
      } else {
        // With S3 disabled, the remote step and the icon record are skipped.
        Future.successful(())
      }
    } yield imageResources
  }
}
