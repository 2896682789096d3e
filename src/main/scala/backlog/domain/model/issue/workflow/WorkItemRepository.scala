/*
 * Declares asynchronous lookup by identifier and insertion of work items, both needing an implicit
 * IOContext.
 */
package backlog
package domain.model.issue.workflow

import scala.concurrent.Future
import support.IOContext

trait WorkItemRepository {

  def workItemOfWorkItemId(id: WorkItemId)(implicit io: IOContext): Future[WorkItem]

  def add(workItem: WorkItem)(implicit io: IOContext): Future[WorkItem]

}
