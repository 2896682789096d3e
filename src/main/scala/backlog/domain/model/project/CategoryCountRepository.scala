/*
 * Repository contract that returns the CategoryCount list for one project as a Future.
 */
package backlog.domain.model.project

import backlog.support.IOContext

import scala.concurrent.Future

trait CategoryCountRepository {
  def allCategoryCountsOfProject(projectId: ProjectId)(implicit io: IOContext): Future[List[CategoryCount]]
}
