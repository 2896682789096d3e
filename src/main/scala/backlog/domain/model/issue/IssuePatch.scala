/*
 * Declares the fields of an issue patch as abstract vals that implementations must supply. Most
 * fields are Options, and several are nested Options, which can hold three distinct states: None,
 * Some(None) and Some(value). Notified users, attachments and custom fields are plain Lists
 * instead.
 */
package backlog.domain.model.issue

import java.time.LocalDate

import backlog.domain.model.customfield.CustomFieldParameter
import backlog.domain.model.project._
import backlog.domain.model.space.UserId
import backlog.domain.model.temp.TemporaryAttachmentId

trait IssuePatch {

  val summary: Option[String]
  /**
   * Nested Option, so Some(None) and None are separate values here.
   */
  val parentIssueId: Option[Option[IssueId]]
  val description: Option[Option[String]]
  val statusId: Option[Status]
  val resolutionId: Option[Option[Resolution]]
  val startDate: Option[Option[LocalDate]]
  val dueDate: Option[Option[LocalDate]]
  val estimatedHours: Option[Option[Float]]
  val actualHours: Option[Option[Float]]
  val issueTypeId: Option[IssueTypeId]
  val categoryId: Option[List[CategoryId]]
  val versionId: Option[List[VersionId]]
  val milestoneId: Option[List[VersionId]]
  val priorityId: Option[Priority]
  val assigneeId: Option[Option[UserId]]
  val notifiedUserId: List[UserId]
  val attachmentId: List[TemporaryAttachmentId]
  val comment: Option[String]
  val customField: List[CustomFieldParameter]
}
