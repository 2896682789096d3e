/*
 * Asynchronous contract for an external account service covering space lookup, health check,
 * authentication redirect and callback, account data retrieval, and disconnection. Every
 * Future-returning method takes an implicit ExecutionContext, and buildAuthenticationUrl is the
 * only synchronous member.
 */
package backlog.domain.model.nulabaccount

import backlog.domain.model.space.Space

import scala.concurrent.{ExecutionContext, Future}

trait NulabAccountAPIClient {

  def unregisterApplication(space: Space)(implicit executor: ExecutionContext): Future[Unit]
  def getSpace(nulabAppsSpaceKey: String)(implicit executor: ExecutionContext): Future[NulabAccountSpace]
  def isOk()(implicit executionContext: ExecutionContext): Future[Boolean]
  def buildAuthenticationUrl(space: Space, baseUrl: String, url: Option[String]): String
  /**
   * Receives the callback's raw query string as a multi-valued map.
   */
  def negotiateCallback(queryParameters: Map[String, Seq[String]], space: Space, baseUrl: String)(
      implicit executor: ExecutionContext): Future[NegotiationResult]
  def nulabAccountOriginalDataByNulabId(nulabId: String)(
      implicit executor: ExecutionContext): Future[NulabAccountOriginalData]
  def disconnect(space: Space, nulabId: String)(implicit executor: ExecutionContext): Future[DisconnectResult]

}
