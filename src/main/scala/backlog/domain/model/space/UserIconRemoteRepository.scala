/*
 * Declares remote storage for a space's user icons: store sends the original, large and thumbnail
 * images together and asynchronously yields a string.
 */
package backlog.domain.model.space

import backlog.support.LocalImageResource

import scala.concurrent.Future

trait UserIconRemoteRepository {
  def store(
    spaceId: SpaceId,
    originalIconResource: LocalImageResource,
    largeIconResource: LocalImageResource,
    thumbnailIconResource: LocalImageResource
  ): Future[String]
  def pathOfUserIconStoredDir(spaceId: SpaceId): String
}
