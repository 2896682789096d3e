/*
 * Declares asynchronous access to icon images at a chosen UserIconSize, read by user, by stored
 * icon path or from a user's original, and stores an uploaded original file as local image
 * resources.
 */
package backlog.domain.model.space

import java.io.File

import backlog.support.{ ImageResource, LocalImageResource }

import scala.concurrent.Future

trait UserIconResourceRepository {
  def iconOfUser(user: User, iconSize: UserIconSize): Future[ImageResource]
  def iconOfPath(spaceId: SpaceId, icon: String, iconSize: UserIconSize): Future[ImageResource]
  def originalIcon(spaceId: SpaceId, userId: UserId, iconSize: UserIconSize): Future[ImageResource]
  def storeOriginalIconFile(
    originalFile: File,
    originalFileName: String,
    spaceId: SpaceId,
    userId: UserId): Future[ImageResources[LocalImageResource]]
}
