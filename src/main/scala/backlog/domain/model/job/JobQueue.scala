/*
 * A queued job record whose state changes each return a new copy stamped with the current time,
 * leaving the original unchanged. newJobQueue creates a Waiting entry. processing, start, succeed
 * and failed each change only some fields, so a caller combines them as needed: start records the
 * start time without changing status. Every transition refreshes updated, and isProcessingTimeout
 * measures elapsed time from that field.
 */
package backlog.domain.model.job

import java.time.ZonedDateTime
import backlog.domain.model.Entity
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

/**
 * JobQueue.
 */
case class JobQueue(
  id: JobQueueId,
  jobName: String,
  status: JobQueueStatus,
  started: Option[ZonedDateTime],
  finished: Option[ZonedDateTime],
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime
  )
  extends Entity[JobQueueId] {

  def processing(): JobQueue = {
    val now = Now.zonedDateTime
    copy(status = JobQueueStatus.Processing, updated = now)
  }

  def start(): JobQueue = {
    val now = Now.zonedDateTime
    copy(started = Some(now), updated = now)
  }

  def succeed(): JobQueue = {
    val now = Now.zonedDateTime
    copy(status = JobQueueStatus.FinishedSuccess, finished = Some(now), updated = now)
  }

  def failed(): JobQueue = {
    val now = Now.zonedDateTime
    copy(status = JobQueueStatus.FinishedFail, finished = Some(now), updated = now)
  }

  /**
   * Measured from updated, not started, and inclusive: with updated at 10:00:00.000, now at
   * 10:00:05.000 and ms 5000, this gives true.
   */
  def isProcessingTimeout(ms: Long): Boolean = {
    Now.zonedDateTime.toInstant.toEpochMilli - updated.toInstant.toEpochMilli >= ms
  }

  def simpleJobName(): String = {
    // A name ending in a dot is returned whole, because split drops the trailing empty segment and
    // would give "b" for "a.b.".
    if (jobName.endsWith(".")) jobName
    else {
      // For "a.b.Sync" this gives "Sync"; a name without dots comes back as itself.
      jobName.split('.').lastOption.getOrElse(jobName)
    }
  }

  /**
   * Leaves out user ids and the created and updated times.
   */
  override def toString(): String =
    s"JobQueue(id:$id, jobName:$jobName, status:$status, started:$started, finished:$finished)"
}

object JobQueue {

  /**
   * The id starts undefined, and created and updated share one timestamp.
   */
  def newJobQueue(jobName: String): JobQueue = {
    val now = Now.zonedDateTime
    JobQueue(
      id = JobQueueId.undefined,
      jobName = jobName,
      status = JobQueueStatus.Waiting,
      started = None, finished = None,
      createdUserId = None, created = now,
      updatedUserId = None, updated = now
    )
  }

}
