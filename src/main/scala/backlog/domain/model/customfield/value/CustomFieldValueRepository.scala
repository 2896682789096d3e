/*
 * Declares the asynchronous storage contract for custom field values: loading an issue's values
 * for given field definitions, and adding one value to an issue.
 */
package backlog.domain.model.customfield.value

import backlog.domain.model.customfield.definition.CustomField
import backlog.domain.model.issue.IssueId
import backlog.support.IOContext

import scala.concurrent.Future

trait CustomFieldValueRepository {
  def allValuesOfIssue(issueId: IssueId, customFields: Seq[CustomField])(
    implicit io: IOContext
  ): Future[List[CustomFieldValue]]
  def add(entity: CustomFieldValue, issueId: IssueId)(implicit io: IOContext): Future[CustomFieldValue]
}
