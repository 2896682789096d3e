/*
 * Declares the asynchronous storage operations for custom fields. They cover lookup by ID,
 * optionally scoped to a project, batch lookup, listing by project or by project and issue type, a
 * space-wide count, add, update, remove and bulk issue type reassignment. Every method takes an
 * implicit IOContext and returns a Future.
 */
package backlog.domain.model.customfield.definition

import backlog.domain.model.project.{ IssueTypeId, ProjectId }
import backlog.domain.model.space.SpaceId
import backlog.support.IOContext

import scala.concurrent.Future

trait CustomFieldRepository {
  def customFieldOfId(customFieldId: CustomFieldId)(implicit io: IOContext): Future[CustomField]

  def customFieldOfId(projectId: ProjectId, customFieldId: CustomFieldId)(implicit io: IOContext): Future[CustomField]

  def allCustomFieldOfIds(ids: Seq[CustomFieldId])(implicit io: IOContext): Future[List[CustomField]]

  def allCustomFieldOfProject(projectId: ProjectId)(implicit io: IOContext): Future[List[CustomField]]

  def allCustomFieldOfProject(projectId: ProjectId, issueTypeId: IssueTypeId)(implicit io: IOContext): Future[List[CustomField]]

  def countAttributeOfSpace(spaceId: SpaceId)(implicit io: IOContext): Future[Int]

  def add(entity: CustomField)(implicit io: IOContext): Future[CustomField]

  def update(entity: CustomField)(implicit io: IOContext): Future[CustomField]

  def remove(id: CustomFieldId)(implicit io: IOContext): Future[Unit]

  /**
   * Reassigns the listed fields from oldIssueTypeId to newIssueTypeId in a single call.
   */
  def updateIssueTypeId(attributeIds: Seq[CustomFieldId], oldIssueTypeId: IssueTypeId, newIssueTypeId: IssueTypeId)(implicit io: IOContext): Future[Unit]
}
