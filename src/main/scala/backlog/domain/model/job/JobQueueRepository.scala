/*
 * Asynchronous storage contract for JobQueue records, where every operation takes an implicit
 * IOContext and returns its result in a Future.
 */
package backlog.domain.model.job

import java.time.ZonedDateTime
import backlog.support.IOContext
import scala.concurrent.Future

/**
 * JobQueue Repository.
 */
trait JobQueueRepository {

  def allJobQueueOfNameAndStatus(jobName: String, status: JobQueueStatus, num: Int, selectForUpdate: Boolean)(implicit io: IOContext): Future[List[JobQueue]]

  /**
   * Returns the stored record as a Future, separate from the argument passed in.
   */
  def add(jobQueue: JobQueue)(implicit io: IOContext): Future[JobQueue]

  def update(jobQueue: JobQueue)(implicit io: IOContext): Future[JobQueue]

  def removeExpiredJobQueues(status: JobQueueStatus, expire: ZonedDateTime)(implicit io: IOContext): Future[Unit]

  def countAllJobQueues()(implicit io: IOContext): Future[Long]

}
