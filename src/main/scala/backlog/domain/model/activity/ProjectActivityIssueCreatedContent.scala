/*
 * Records an issue as it stood at creation as an immutable activity payload, with related entities
 * stored as snapshots. The companion's apply copies fields from an Issue plus a separately
 * supplied attachment list, turning each related value into its snapshot. The overridden members
 * report which issue and attachment ids the activity refers to.
 */
package backlog.domain.model.activity

import java.time.LocalDate
import backlog.domain.model.issue.{ Attachment, AttachmentId, Issue, IssueId }
import backlog.domain.model.project._

case class ProjectActivityIssueCreatedContent(
    id: IssueId,
    keyId: Int,
    summary: String,
    description: String,
    issueType: Option[IssueTypeSnapshot],
    resolution: Option[Resolution],
    priority: Option[Priority],
    status: Option[Status],
    assignee: Option[UserSnapshot],
    category: Seq[CategorySnapshot],
    versions: Seq[VersionSnapshot],
    milestone: Seq[VersionSnapshot],
    startDate: Option[LocalDate],
    dueDate: Option[LocalDate],
    estimatedHours: Option[Float],
    actualHours: Option[Float],
    parentIssueId: Option[IssueId],
    customFields: Seq[CustomFieldValueSnapshot],
    attachments: Seq[AttachmentSnapshot]
) extends ProjectActivityContent {

  /**
   * Only the created issue is linked; parentIssueId is not included.
   */
  override def linkedIssueIds: Seq[IssueId] = Seq(id)

  /**
   * Ids come from the attachment snapshots, so they follow the order of the list given to apply,
   * and are empty when none were given.
   */
  override def attachmentIds: Seq[AttachmentId] = attachments.map(_.id)

}

object ProjectActivityIssueCreatedContent {

  /**
   * Built this way, issueType, priority and status are always Some; the Option fields let them be
   * absent only when the case class is constructed directly. Attachments come from the caller, not
   * from the issue.
   */
  def apply(issue: Issue, attachments: Seq[Attachment]): ProjectActivityIssueCreatedContent = {
    ProjectActivityIssueCreatedContent(
      id = issue.id,
      keyId = issue.keyId,
      summary = issue.summary,
      description = issue.description,
      issueType = Some(IssueTypeSnapshot(issue.issueType)),
      resolution = issue.resolution,
      priority = Some(issue.priority),
      status = Some(issue.status),
      assignee = issue.assignee.map(UserSnapshot.apply),
      category = issue.category.map(CategorySnapshot.apply),
      versions = issue.version.map(VersionSnapshot.apply),
      milestone = issue.milestone.map(VersionSnapshot.apply),
      startDate = issue.startDate,
      dueDate = issue.dueDate,
      estimatedHours = issue.estimatedHours,
      actualHours = issue.actualHours,
      parentIssueId = issue.parentIssueId,
      customFields = issue.customFieldValues.map(CustomFieldValueSnapshot.apply),
      attachments = attachments.map(AttachmentSnapshot.apply)
    )
  }

}
