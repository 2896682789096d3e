/*
 * Deletes a category and then updates issues through IssueRepository, running the three
 * asynchronous steps strictly one after another.
 */
package backlog.domain.model.project

import backlog.domain.model.issue.IssueRepository
import backlog.support.IOContext
import javax.inject.{ Inject, Singleton }

import scala.concurrent.{ ExecutionContext, Future }

@Singleton
class CategoryService @Inject() (
  categoryRepository: CategoryRepository,
  issueRepository: IssueRepository
) {

  def deleteCategory(projectId: ProjectId, categoryId: CategoryId)(implicit io: IOContext, executor: ExecutionContext): Future[Unit] = {
    for {
      // Loading first means a missing category fails the Future before anything is removed, and
      // later steps use the stored ids.
      category <- categoryRepository.categoryOfId(projectId, categoryId)
      _ <- categoryRepository.remove(category.id)
      // Runs only after remove succeeds, so a failed remove leaves issues untouched.
      _ <- issueRepository.updateFirstCategory(category.projectId, category.id)
    } yield ()
  }
}
