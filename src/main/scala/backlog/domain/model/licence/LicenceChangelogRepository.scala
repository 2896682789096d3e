/*
 * Declares asynchronous lookups, run under an implicit IOContext, of a space's latest licence
 * changelog, either overall or among the given licence type ids.
 */
package backlog.domain.model.licence

import scala.concurrent.Future
import backlog.domain.model.space.SpaceId
import backlog.support.IOContext

trait LicenceChangelogRepository {
  def optLastChangelog(spaceId: SpaceId)(implicit io: IOContext): Future[Option[LicenceChangelog]]
  def optLastChangelogOfLicenceTypeIds(spaceId: SpaceId, licenceTypeIds: Seq[LicenceTypeId])
                                      (implicit io: IOContext): Future[Option[LicenceChangelog]]
}
