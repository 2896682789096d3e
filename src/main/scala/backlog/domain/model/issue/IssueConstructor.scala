/*
 * Read-only inputs for creating an issue: project, summary, issue type and priority are required,
 * while every other field is optional or a list.
 */
package backlog.domain.model.issue

import backlog.domain.model.customfield.CustomFieldParameter
import backlog.domain.model.project._
import backlog.domain.model.space.UserId
import backlog.domain.model.temp.TemporaryAttachmentId
import java.time.LocalDate

trait IssueConstructor {
  val projectId: ProjectId
  val summary: String
  val parentIssueId: Option[IssueId]
  val description: Option[String]
  val startDate: Option[LocalDate]
  val dueDate: Option[LocalDate]
  val estimatedHours: Option[Float]
  val actualHours: Option[Float]
  val issueTypeId: IssueTypeId
  val categoryId: List[CategoryId]
  val versionId: List[VersionId]
  /**
   * Milestones reuse VersionId, so milestones and versions share one identifier type.
   */
  val milestoneId: List[VersionId]
  val priorityId: Priority
  val assigneeId: Option[UserId]
  val notifiedUserId: List[UserId]
  /**
   * Attachments are given as TemporaryAttachmentId values.
   */
  val attachmentId: List[TemporaryAttachmentId]
  val customField: List[CustomFieldParameter]
}
