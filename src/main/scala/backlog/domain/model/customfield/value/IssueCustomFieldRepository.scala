/*
 * Asynchronous lookup and removal of issue-custom-field links; each call needs an implicit
 * IOContext and returns a Future.
 */
package backlog.domain.model.customfield.value

import backlog.domain.model.customfield.definition.CustomFieldId
import backlog.domain.model.issue.IssueId
import backlog.support.IOContext

import scala.concurrent.Future

trait IssueCustomFieldRepository {
  def issueIdsOfCustomFieldId(customFieldId: CustomFieldId)(implicit io: IOContext): Future[List[IssueId]]
  def removeByIssue(issueId: IssueId)(implicit io: IOContext): Future[Unit]
}
