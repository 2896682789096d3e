/*
 * Activity content types report linked issue, pull request, attachment, shared file and member
 * ids, all empty by default, and whether an activity id groups with them.
 */
package backlog.domain.model.activity

import backlog.domain.model.issue.{AttachmentId, Issue, IssueId}
import backlog.domain.model.pullrequest.PullRequestId
import backlog.domain.model.sharedfile.SharedFileId
import backlog.domain.model.space.UserId
import backlog.domain.model.wiki.WikiAttachmentId

trait ProjectActivityContent {
  def linkedIssueIds: Seq[IssueId]             = Seq()
  def linkedPullRequestIds: Seq[PullRequestId] = Seq()
  def attachmentIds: Seq[AttachmentId]         = Seq()
  def wikiAttachmentIds: Seq[WikiAttachmentId] = Seq()
  def sharedFilesIds: Seq[SharedFileId]        = Seq()
  def editMemberIds: Seq[UserId]               = Seq()
  /**
   * Returns false for every id unless a subtype overrides it.
   */
  def isGrouping(id: ProjectActivityId): Boolean = {
    false
  }
}

// ---- unknown content
case class UnknownContent(json: String) extends ProjectActivityContent

// ---- issue content
case class ProjectActivityIssueDeletedContent(id: IssueId, keyId: Int) extends ProjectActivityContent {
  /**
   * A deleted issue reports only its own id as linked.
   */
  override def linkedIssueIds: Seq[IssueId] = Seq(id)
}
object ProjectActivityIssueDeletedContent {
  /**
   * Builds the content from an existing issue's id and keyId.
   */
  def apply(issue: Issue): ProjectActivityIssueDeletedContent =
    ProjectActivityIssueDeletedContent(issue.id, issue.keyId)
}
