/*
 * Records why a job queue entry failed, storing the throwable's full stack trace as text. The
 * companion builds new records with the undefined id, and takes created and updated from a single
 * clock reading so the two are identical.
 */
package backlog.domain.model.job

import java.io.{PrintWriter, StringWriter}
import java.time.ZonedDateTime

import backlog.domain.model.space.UserId
import backlog.support.Using
import backlog.domain.model.time.Now

case class JobFailCause(id: JobFailCauseId,
                        jobQueueId: JobQueueId,
                        cause: String,
                        createdUserId: Option[UserId] = None,
                        created: ZonedDateTime,
                        updatedUserId: Option[UserId] = None,
                        updated: ZonedDateTime)

object JobFailCause extends Using {

  def apply(jobQueueId: JobQueueId, ex: Throwable): JobFailCause = {
    val now = Now.zonedDateTime
    JobFailCause(id = JobFailCauseId.undefined,
      jobQueueId = jobQueueId,
      cause = stackTrace(ex),
      created = now,
      updated = now)
  }

  /**
   * Prints the trace through a PrintWriter into a StringWriter and flushes it before reading the
   * buffer, so no output is left in the writer; `using` wraps both writers.
   */
  private def stackTrace(ex: Throwable): String = {
    using(new StringWriter()) { sw =>
      using(new PrintWriter(sw)) { pw =>
        ex.printStackTrace(pw)
        pw.flush()
        sw.getBuffer.toString
      }
    }
  }
}
