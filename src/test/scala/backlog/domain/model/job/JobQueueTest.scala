/*
 * Walks a JobQueue from Waiting through Processing to FinishedSuccess or failure. It checks that
 * simpleJobName yields DeleteProjectJob from the qualified name and that start and failed stamp
 * their times. isProcessingTimeout(60000) holds for a queue last updated five minutes ago but not
 * for a fresh one.
 */
package backlog.domain.model.job

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class JobQueueTest {

  @Test
  def aQueueMovesThroughItsStates(): Unit = {
    val queue = JobQueue.newJobQueue("backlog.job.DeleteProjectJob")
    assertEquals((JobQueueStatus.Waiting, "DeleteProjectJob"), (queue.status, queue.simpleJobName()))
    val started = queue.processing().start()
    assertEquals((JobQueueStatus.Processing, true), (started.status, started.started.isDefined))
    assertEquals(JobQueueStatus.FinishedSuccess, started.succeed().status)
    assertTrue(started.failed().finished.isDefined)
    assertTrue(queue.copy(updated = queue.updated.minusMinutes(5)).isProcessingTimeout(60000) && !queue.isProcessingTimeout(60000))
  }
}
