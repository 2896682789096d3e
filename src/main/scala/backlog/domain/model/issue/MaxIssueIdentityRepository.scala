/*
 * Declares asynchronous storage for a project's issue-numbering counter: look it up by project,
 * insert a new one, or save a changed one.
 */
package backlog.domain.model.issue

import backlog.domain.model.project.ProjectId
import backlog.support.IOContext

import scala.concurrent.Future

trait MaxIssueIdentityRepository {

  /**
   * Yields None when the project has no stored counter yet.
   */
  def optMaxIssueIdentityOfProject(projectId: ProjectId)(implicit io: IOContext): Future[Option[MaxIssueIdentity]]

  def add(maxIssueIdentity: MaxIssueIdentity)(implicit io: IOContext): Future[MaxIssueIdentity]

  def update(maxIssueIdentity: MaxIssueIdentity)(implicit io: IOContext): Future[MaxIssueIdentity]

}
