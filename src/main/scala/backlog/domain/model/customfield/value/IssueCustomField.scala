/*
 * Models the link between an issue and a custom field as an entity that records who created and
 * last updated it and when. The factories build a link that has not been stored yet, either from
 * ids or from an issue.
 */
package backlog.domain.model.customfield.value

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.customfield.CustomFieldParameter
import backlog.domain.model.customfield.definition.CustomFieldId
import backlog.domain.model.issue.{ Issue, IssueId }
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

case class IssueCustomField(
  id: IssueCustomFieldId,
  issueId: IssueId,
  customFieldId: CustomFieldId,
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime) extends Entity[IssueCustomFieldId]

object IssueCustomField {
  def create(
      issueId: IssueId,
      customFieldId: CustomFieldId,
      updatedUserId: Option[UserId],
      updated: ZonedDateTime = Now.zonedDateTime): IssueCustomField =
    // The id starts undefined, and the one user and time given fill both the created and updated
    // slots, so a new link has created equal to updated.
    IssueCustomField(
      IssueCustomFieldId.undefined,
      issueId,
      customFieldId,
      updatedUserId,
      updated,
      updatedUserId,
      updated)

  def create(issue: Issue, parameter: CustomFieldParameter): IssueCustomField =
    create(issue.id, parameter.customField.id, issue.updatedUserId, issue.updated)

  def create(issue: Issue, value: CustomFieldValue): IssueCustomField =
    create(issue.id, value.customFieldId, issue.updatedUserId, issue.updated)

}
