/*
 * Captures an issue as it stood at the moment of a project activity, copying nested entities into
 * snapshot types rather than keeping the live domain objects. The case class also reports the
 * issue, attachment and shared-file ids the activity links to, through the ProjectActivityContent
 * overrides. The companion apply builds one from a domain Issue plus an optional comment,
 * attachments, shared files and diff text.
 */
package backlog.domain.model.activity
import java.time.LocalDate

import backlog.domain.model.issue.{
  Attachment,
  AttachmentId,
  Comment,
  Issue,
  IssueId
}
import backlog.domain.model.project.{Priority, Resolution, Status}
import backlog.domain.model.sharedfile.{SharedFile, SharedFileId}

/**
 * issueType, priority and status are Options here, but the companion apply always fills them with
 * Some, so None can only come from calling this constructor directly.
 */
case class ProjectActivityIssueContent(id: IssueId,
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
                                       comment: Option[CommentSnapshot],
                                       changes: Seq[Change],
                                       attachments: Seq[AttachmentSnapshot],
                                       sharedFiles: Seq[SharedFileSnapshot],
                                       diff: Option[String])
    extends ProjectActivityContent {
  /**
   * Only the issue itself counts as linked; parentIssueId is kept as a field but is not returned
   * here.
   */
  override def linkedIssueIds: Seq[IssueId]      = Seq(id)
  /**
   * Ids keep the order of the attachments sequence, so duplicates in the input stay duplicated.
   */
  override def attachmentIds: Seq[AttachmentId]  = attachments.map(_.id)
  override def sharedFilesIds: Seq[SharedFileId] = sharedFiles.map(_.id)
}

object ProjectActivityIssueContent {
  def apply(issue: Issue,
            comment: Option[Comment],
            attachments: Seq[Attachment],
            sharedFiles: Seq[SharedFile],
            diff: Option[String]): ProjectActivityIssueContent =
    // Fields that are already Options or Seqs on the issue are mapped element by element, so an
    // absent assignee stays None and an empty category list stays empty.
    ProjectActivityIssueContent(
      id = issue.id,
      keyId = issue.keyId,
      summary = issue.summary,
      description = issue.description,
      issueType = Some(IssueTypeSnapshot(issue.issueType)),
      resolution = issue.resolution,
      priority = Some(issue.priority),
      status = Some(issue.status),
      assignee = issue.assignee.map(UserSnapshot(_)),
      category = issue.category.map(CategorySnapshot(_)),
      versions = issue.version.map(VersionSnapshot(_)),
      milestone = issue.milestone.map(VersionSnapshot(_)),
      startDate = issue.startDate,
      dueDate = issue.dueDate,
      estimatedHours = issue.estimatedHours,
      actualHours = issue.actualHours,
      parentIssueId = issue.parentIssueId,
      customFields = issue.customFieldValues.map(CustomFieldValueSnapshot(_)),
      comment = comment.map(CommentSnapshot(_)),
      changes = comment.map(_.changelog.map(Change(_))).getOrElse(Nil),
      attachments = attachments.map(AttachmentSnapshot(_)),
      sharedFiles = sharedFiles.map(SharedFileSnapshot(_)),
      diff = diff
    )
}
