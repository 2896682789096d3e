/*
 * Declares asynchronous storage of a JobFailCause, returning the stored record.
 */
package backlog.domain.model.job

import backlog.support.IOContext

import scala.concurrent.Future

trait JobFailCauseRepository {

  def add(jobFailCause: JobFailCause)(implicit io: IOContext): Future[JobFailCause]
}
