/*
 * Fetches a space's logo asynchronously as a String, stream and Long triple.
 */
package backlog.domain.model.space

import java.io.InputStream

import scala.concurrent.Future

trait SpaceLogoRepository {
  def logoOfSpace(space: Space): Future[(String, InputStream, Long)]
}
