/*
 * Models a comment on an issue, with optional text and a changelog of recorded changes. It also
 * builds the comments that record an issue's creation, an update, or a removed attachment. Each
 * factory passes through create, which assigns the undefined id and copies the author and time
 * into the update fields. The edit methods return changed copies and leave the original untouched.
 */
package backlog
package domain.model.issue

import java.time.ZonedDateTime

import domain.model._
import domain.model.project.ProjectId
import domain.model.space._
import domain.model.time.Now

case class Comment(
    id: CommentId,
    issueId: IssueId,
    projectId: ProjectId,
    content: Option[String],
    changelog: Seq[Changelog],
    createdUser: Option[User],
    created: ZonedDateTime,
    updatedUserId: Option[UserId],
    updated: ZonedDateTime
) extends Entity[CommentId] {
  def createdUserId = createdUser.map(_.id)

  /**
   * Only content and updated change. updatedUserId keeps its old value, so the user who edits is
   * not recorded here.
   */
  def updateContent(content: String, updated: ZonedDateTime = Now.zonedDateTime): Comment = {
    copy(
      content = Some(content),
      updated = updated
    )
  }

  /**
   * Clears the text but keeps the changelog, and stamps the current time.
   */
  def deleteContent(): Comment = {
    copy(
      content = None,
      updated = Now.zonedDateTime
    )
  }
}

object Comment {
  def create(issueId: IssueId, projectId: ProjectId, content: Option[String], changelog: Seq[Changelog],
             createdUser: Option[User], created: ZonedDateTime = Now.zonedDateTime): Comment = {
    apply(
      id = CommentId.undefined,
      issueId = issueId,
      projectId = projectId,
      content = content,
      changelog = changelog,
      createdUser = createdUser,
      created = created,
      updatedUserId = createdUser.map(_.id),
      updated = created
    )
  }

  /**
   * The changelog holds one entry per attachment, in order, and adds a creation-notice entry only
   * when notified is true. For example, two attachments with notified set give three entries.
   */
  def issueCreatedComment(issue: Issue, attachments: Seq[Attachment], notified: Boolean): Comment = {
    val attachmentChangelog = attachments.map(Changelog.addAttachment)
    val changelog = if (notified) attachmentChangelog :+ Changelog.notifyIssueCreated() else attachmentChangelog
    create(
      issueId = issue.id,
      projectId = issue.projectId,
      content = None,
      changelog = changelog,
      createdUser = issue.createdUser,
      created = issue.created
    )
  }

  /**
   * The author and timestamp come from the updated issue's updatedUser and updated fields, so the
   * comment matches the update it records.
   */
  def issueUpdatedComment(oldIssue: Issue, oldParentIssueKey: Option[String], updatedIssue: Issue,
                          updatedParentIssueKey: Option[String], attachments: List[Attachment],
                          commentContent: Option[String]): Comment = {
    val changelog = Changelog.issueUpdated(oldIssue = oldIssue,
      oldParentIssueKey = oldParentIssueKey,
      updatedIssue = updatedIssue,
      updatedParentIssueKey = updatedParentIssueKey,
      attachments = attachments)
    create(
      issueId = updatedIssue.id,
      projectId = updatedIssue.projectId,
      content = commentContent,
      changelog = changelog,
      createdUser = updatedIssue.updatedUser,
      created = updatedIssue.updated
    )
  }

  /**
   * The changelog always has a single entry and the comment has no text. The author and time are
   * passed in rather than taken from the issue.
   */
  def removedAttachmentComment(issue: Issue, attachment: Attachment, createdUser: Option[User],
                               created: ZonedDateTime = Now.zonedDateTime): Comment = {
    val changelog = Changelog.removeAttachment(attachment)
    create(
      issueId = issue.id,
      projectId = issue.projectId,
      content = None,
      changelog = List(changelog),
      createdUser = createdUser,
      created = created
    )
  }
}
