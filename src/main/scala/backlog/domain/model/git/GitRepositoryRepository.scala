/*
 * Declares asynchronous storage operations for Git repositories. Every method takes an implicit
 * IOContext and returns a Future.
 */
package backlog.domain.model.git

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.SpaceId
import backlog.support.IOContext

import scala.concurrent.Future

trait GitRepositoryRepository {
  /**
   * Looks a repository up within a project by a single string that may be its id or its name, and
   * implementations decide how that string is resolved.
   */
  def repositoryOfIdOrName(projectId: ProjectId, repoIdOrName: String)(implicit io: IOContext): Future[GitRepository]

  def repositoryOfId(projectId: ProjectId, repoId: GitRepositoryId)(implicit io: IOContext): Future[GitRepository]

  def repositoryOfName(projectId: ProjectId, repoIdOrName: String)(implicit io: IOContext): Future[GitRepository]

  def allRepositoriesOfProject(projectId: ProjectId)(implicit io: IOContext): Future[List[GitRepository]]

  def allRepositoriesOfSpace(spaceId: SpaceId)(implicit io: IOContext): Future[List[GitRepository]]

  def add(gitRepository: GitRepository)(implicit io: IOContext): Future[GitRepository]

  def removeOfProject(projectId: ProjectId)(implicit io: IOContext): Future[Int]
}
