/*
 * Declares an asynchronous lookup of every VersionCount in one project.
 */
package backlog.domain.model.project

import backlog.support.IOContext

import scala.concurrent.Future

trait VersionCountRepository {

  def allVersionCountsOfProject(projectId: ProjectId)(
      implicit io: IOContext): Future[List[VersionCount]]
}
