/*
 * Asynchronous store of issue category summaries: adds one, or removes the first one matching
 * project, status and an optional category.
 */
package backlog.domain.model.issue

import backlog.domain.model.project.{CategoryId, ProjectId, Status}
import backlog.support.IOContext
import scala.concurrent.Future

trait IssueCategorySummaryRepository {
  def add(issueCategorySummary: IssueCategorySummary)(implicit io: IOContext): Future[IssueCategorySummary]
  def removeFirst(projectId: ProjectId, categoryId: Option[CategoryId], status: Status)(
    implicit
    io: IOContext): Future[Unit]
}
