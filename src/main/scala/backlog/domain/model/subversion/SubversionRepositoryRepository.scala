/*
 * Declares asynchronous storage for SubversionRepository entities: lookup by project id and
 * repository name, plus add, update and remove, each run under an implicit IOContext. Add and
 * update yield a SubversionRepository Future, while remove yields Unit.
 */
package backlog.domain.model.subversion

import backlog.domain.model.project.ProjectId
import backlog.support.IOContext

import scala.concurrent.Future

trait SubversionRepositoryRepository {

  def repositoryOfName(projectId: ProjectId, repoName: String)(
      implicit io: IOContext): Future[SubversionRepository]

  def add(subversionRepository: SubversionRepository)(
      implicit io: IOContext): Future[SubversionRepository]

  def update(subversionRepository: SubversionRepository)(
      implicit io: IOContext): Future[SubversionRepository]

  def remove(subversionRepository: SubversionRepository)(
      implicit io: IOContext): Future[Unit]

}
