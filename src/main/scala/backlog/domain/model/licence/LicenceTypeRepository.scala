/*
 * Looks up licence plans asynchronously, either one by id or all at once, within an IOContext.
 */
package backlog.domain.model.licence

import backlog.support.IOContext

import scala.concurrent.Future

trait LicenceTypeRepository {

  def licenceTypeOfId(id: LicenceTypeId)(implicit io: IOContext): Future[LicenceType]

  def allLicenceType()(implicit io: IOContext): Future[List[LicenceType]]
}
