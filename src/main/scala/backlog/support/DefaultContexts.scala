/*
 * Backs each Contexts member with its own thread pool, sized from BacklogConfiguration, so a
 * backlog of one kind of work does not take threads from another. Every pool is built once at
 * construction and kept private as an ExecutorService. It is exposed only through fromExecutor, so
 * callers get a plain ExecutionContext without shutdown access. shutdown drains the pools one by
 * one in a fixed order through doShutdown.
 */
package backlog.support

import java.util.concurrent.{ TimeUnit, ExecutorService, Executors }
import javax.inject.Inject
import backlog.domain.model.config.BacklogConfiguration
import scala.concurrent.{ ExecutionContext, ExecutionContextExecutorService }

class DefaultContexts @Inject() (configuration: BacklogConfiguration) extends Contexts {
  import ExecutionContext._

  /**
   * newFixedThreadPool throws IllegalArgumentException at construction if a configured size is
   * zero or negative.
   */
  private val dbExecutorService: ExecutionContextExecutorService =
    fromExecutorService(Executors.newFixedThreadPool(configuration.threadPool.db))

  private val mailExecutorService: ExecutionContextExecutorService =
    fromExecutorService(Executors.newFixedThreadPool(configuration.threadPool.mail))

  private val localFileExecutorService: ExecutionContextExecutorService =
    fromExecutorService(Executors.newFixedThreadPool(configuration.threadPool.localFile))

  private val s3FileExecutorService: ExecutionContextExecutorService =
    fromExecutorService(Executors.newFixedThreadPool(configuration.threadPool.s3File))

  /**
   * Only the app pool is unbounded: it creates threads on demand and reuses idle ones, so its size
   * follows the load.
   */
  private val appExecutorService: ExecutionContextExecutorService =
    fromExecutorService(
      Executors.newCachedThreadPool()
    )

  private val issueIndexingExecutorService: ExecutionContextExecutorService = {
    val permits = configuration.job.indexingIssueJobPermits
    fromExecutorService(Executors.newFixedThreadPool(permits))
  }

  private val issueUnIndexingExecutorService: ExecutionContextExecutorService = {
    val permits = configuration.job.unIndexingIssueJobPermits
    fromExecutorService(Executors.newFixedThreadPool(permits))
  }

  private val wikiIndexingExecutorService: ExecutionContextExecutorService = {
    val permits = configuration.job.indexingPageJobPermits
    fromExecutorService(Executors.newFixedThreadPool(permits))
  }

  implicit val dbOperations:              ExecutionContext = fromExecutor(dbExecutorService)
  implicit val mailOperations:            ExecutionContext = fromExecutor(mailExecutorService)
  implicit val localFileOperations:       ExecutionContext = fromExecutor(localFileExecutorService)
  implicit val s3FileOperations:          ExecutionContext = fromExecutor(s3FileExecutorService)
  implicit val appOperations:             ExecutionContext = fromExecutor(appExecutorService)
  implicit val issueIndexingOperations:   ExecutionContext = fromExecutor(issueIndexingExecutorService)
  implicit val issueUnIndexingOperations: ExecutionContext = fromExecutor(issueUnIndexingExecutorService)
  implicit val wikiIndexingOperations:    ExecutionContext = fromExecutor(wikiIndexingExecutorService)

  /**
   * Each call blocks until that pool's queued tasks finish, so the pools later in the list keep
   * accepting work while the earlier ones drain.
   */
  override def shutdown(): Unit = {
    doShutdown(dbExecutorService)
    doShutdown(mailExecutorService)
    doShutdown(localFileExecutorService)
    doShutdown(s3FileExecutorService)
    doShutdown(appExecutorService)
    doShutdown(issueIndexingExecutorService)
    doShutdown(issueUnIndexingExecutorService)
    doShutdown(wikiIndexingExecutorService)
  }

  private def doShutdown(executorService: ExecutorService): Unit = {
    executorService.shutdown()
    try {
      // The wait has no practical time limit; the finally block still runs shutdownNow if the wait
      // is interrupted.
      executorService.awaitTermination(java.lang.Long.MAX_VALUE, TimeUnit.NANOSECONDS)
    } finally {
      executorService.shutdownNow()
    }
  }
}
