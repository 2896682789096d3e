/*
 * Declares asynchronous licence storage under an implicit IOContext: lookup by licence or space
 * id, plus add and update, each yielding a Licence.
 */
package backlog.domain.model.licence

import backlog.domain.model.space.SpaceId
import scala.concurrent.Future
import backlog.support.IOContext

trait LicenceRepository {
  def find(id: LicenceId)(implicit io: IOContext): Future[Licence]
  def findBySpaceId(spaceId: SpaceId)(implicit io: IOContext): Future[Licence]
  def add(licence: Licence)(implicit io: IOContext): Future[Licence]
  def update(licence: Licence)(implicit io: IOContext): Future[Licence]
}
