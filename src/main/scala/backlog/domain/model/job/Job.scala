/*
 * Defines a unit of background work that is run with a JobContext.
 */
package backlog.domain.model.job

import scala.concurrent.Future

trait Job {

  val name: String

  def permits: Int

  def processingTimeoutMillis: Long = 10 * 60 * 1000

  def execute(jobContext: JobContext): Future[Unit]
}
