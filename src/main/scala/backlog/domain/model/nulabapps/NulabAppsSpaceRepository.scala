/*
 * Declares asynchronous space persistence: lookup by Backlog space id, insert and update. Each
 * takes an implicit IOContext and returns a Future.
 */
package backlog.domain.model.nulabapps

import backlog.domain.model.space.SpaceId
import backlog.support.IOContext

import scala.concurrent.Future

trait NulabAppsSpaceRepository {
  def nulabAppsSpaceOfSpaceId(spaceId: SpaceId)(implicit io: IOContext): Future[NulabAppsSpace]
  def add(nulabAppsSpace: NulabAppsSpace)(implicit io: IOContext): Future[NulabAppsSpace]
  def update(nulabAppsSpace: NulabAppsSpace)(implicit io: IOContext): Future[NulabAppsSpace]
}
