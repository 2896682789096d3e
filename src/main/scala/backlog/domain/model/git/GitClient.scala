/*
 * Asynchronous interface for reading a Git repository's refs and creating a symbolic ref for a
 * pull request, scoped by space and project.
 */
package backlog.domain.model.git

import backlog.domain.model.space.Space
import backlog.domain.model.project.Project
import backlog.domain.model.pullrequest.PullRequest
import scala.concurrent.Future
import scala.concurrent.ExecutionContext

trait GitClient {
  /**
   * Both calls run on the caller's implicit ExecutionContext.
   */
  def getRefs(space: Space, project: Project, gitRepository: GitRepository)(implicit executor: ExecutionContext): Future[GitRefs]
  
  def createSymbolicRef(space: Space, project: Project, gitRepository: GitRepository, pullRequest: PullRequest)(implicit executor: ExecutionContext): Future[Boolean]
}
