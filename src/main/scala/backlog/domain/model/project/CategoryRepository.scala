/*
 * Repository contract for categories, with asynchronous lookups by id, by id list, by project or
 * by issue, plus add, update and remove, each taking an implicit IOContext.
 */
package backlog.domain.model.project

import backlog.domain.model.issue.IssueId
import backlog.support.IOContext

import scala.concurrent.Future

trait CategoryRepository {
  def categoryOfId(projectId: ProjectId, categoryId: CategoryId)(implicit io: IOContext): Future[Category]
  def allCategoriesOfId(projectId: ProjectId, ids: Seq[CategoryId])(implicit io: IOContext): Future[List[Category]]
  def allCategoriesOfProjectId(projectId: ProjectId)(implicit io: IOContext): Future[List[Category]]
  def allCategoriesOfIssueId(issueId: IssueId)(implicit io: IOContext): Future[List[Category]]
  def add(category: Category)(implicit io: IOContext): Future[Category]
  def update(category: Category)(implicit io: IOContext): Future[Category]
  /**
   * Takes only the category id, with no project scope, unlike categoryOfId.
   */
  def remove(categoryId: CategoryId)(implicit io: IOContext): Future[Unit]
}
