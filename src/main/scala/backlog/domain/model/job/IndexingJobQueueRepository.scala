/*
 * Declares an asynchronous check for whether the indexing job queue holds an entry for an issue in
 * a given status.
 */
package backlog.domain.model.job

import backlog.domain.model.issue.IssueId
import backlog.support.IOContext

import scala.concurrent.Future

trait IndexingJobQueueRepository {

  def exists(status: JobQueueStatus, issueId: IssueId)(implicit io: IOContext): Future[Boolean]
}
