/*
 * Declares asynchronous storage for client descriptions, where every call takes an implicit
 * IOContext and returns a Future. Lookups go by description id or by client id string.
 */
package backlog.domain.model.oatuth2

import backlog.support.IOContext
import scala.concurrent.Future

trait OAuth2ClientDescriptionRepository {

  def descriptionsOfId(id: OAuth2ClientDescriptionId)(
    implicit
    io: IOContext
  ): Future[OAuth2ClientDescription]

  def allDescriptionsOfClientId(clientId: String)(
    implicit
    io: IOContext
  ): Future[List[OAuth2ClientDescription]]

  def add(
    description: OAuth2ClientDescription
  )(implicit io: IOContext): Future[OAuth2ClientDescription]

  def remove(
    description: OAuth2ClientDescription
  )(implicit io: IOContext): Future[Unit]
}
