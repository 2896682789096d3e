/*
 * Asynchronous, project-scoped persistence for issue types; every operation takes an implicit
 * IOContext and returns a Future.
 */
package backlog.domain.model.project

import backlog.support.IOContext

import scala.concurrent.Future

trait IssueTypeRepository {

  def issueTypeOfId(projectId: ProjectId, issueTypeId: IssueTypeId)(implicit io: IOContext): Future[IssueType]

  def allIssueTypesOfProjectId(projectId: ProjectId)(implicit io: IOContext): Future[List[IssueType]]

  def add(issueType: IssueType)(implicit io: IOContext): Future[IssueType]

  def update(issueType: IssueType)(implicit io: IOContext): Future[IssueType]

  def remove(issueType: IssueType)(implicit io: IOContext): Future[Unit]
}
