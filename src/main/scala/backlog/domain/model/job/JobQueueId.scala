/*
 * Wraps a Long as a job queue identifier; the companion builds instances and provides a shared
 * Undefined-marked id.
 */
package backlog.domain.model.job

import backlog.domain.model.{ Identifier, Undefined }

/**
 * JobQueue ID.
 */
class JobQueueId(x: Long) extends Identifier[Long] {
  def value: Long = x
}

object JobQueueId {

  /**
   * Performs no validation, so any Long, including 0L, yields an ordinary id without the Undefined
   * trait.
   */
  def apply(value: Long): JobQueueId = new JobQueueId(value)

  /** Undefined JobQueue id. */
  val undefined = new JobQueueId(0L) with Undefined

}
