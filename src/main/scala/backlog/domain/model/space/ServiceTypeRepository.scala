/*
 * Declares asynchronous lookups of a service type, by a target string or by id, each possibly
 * absent.
 */
package backlog.domain.model.space

import backlog.support.IOContext

import scala.concurrent.Future

trait ServiceTypeRepository {
  def optServiceTypeOfTarget(target: String)(implicit io: IOContext): Future[Option[ServiceType]]
  def findById(serviceTypeId: ServiceTypeId)(implicit io: IOContext): Future[Option[ServiceType]]
}
