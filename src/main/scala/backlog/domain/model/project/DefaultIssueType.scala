/*
 * Entity for a default issue type tied to a language string, which can be turned into a project's
 * IssueType.
 */
package backlog.domain.model.project

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.space.UserId

case class DefaultIssueType(
    id: DefaultIssueTypeId,
    lang: String,
    name: String,
    displayOrder: Int,
    color: String,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime
) extends Entity[DefaultIssueTypeId] {

  /**
   * The createdUserId parameter shadows the field, so the caller's value is used, while id, lang
   * and the audit fields are not carried over.
   */
  def toIssueType(projectId: ProjectId, createdUserId: Option[UserId]): IssueType =
    IssueType.create(projectId, name, Some(displayOrder), color, createdUserId)

}
