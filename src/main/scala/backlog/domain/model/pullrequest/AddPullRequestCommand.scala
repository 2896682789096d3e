/*
 * Carries the inputs for opening a pull request from branch into base; the linked issue, assignee,
 * notified users and attachments default to empty.
 */
package backlog.domain.model.pullrequest

import backlog.domain.model.issue.IssueId
import backlog.domain.model.space.UserId
import backlog.domain.model.temp.TemporaryAttachmentId

case class AddPullRequestCommand(
  summary: String,
  description: String,
  base: String,
  branch: String,
  issueId: Option[IssueId] = None,
  assigneeId: Option[UserId] = None,
  notifiedUserId: List[UserId] = Nil,
  attachmentId: List[TemporaryAttachmentId] = Nil)
