/*
 * Declares an asynchronous fetch of holiday data as JSON text for a given Language.
 */
package backlog.domain.model.space

import backlog.support.IOContext

import scala.concurrent.{ExecutionContext, Future}

trait HolidaySupport {

  def getHolidayJson(language: Language)(implicit io: IOContext, executor: ExecutionContext): Future[String]

}
