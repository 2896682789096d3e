/*
 * Holds a pull request update with a default for every field; nested Options let assignee and
 * issue be absent, or present but empty.
 */
package backlog.domain.model.pullrequest

import backlog.domain.model.issue.IssueId
import backlog.domain.model.space.UserId

case class UpdatePullRequestCommand(
    summary: Option[String] = None,
    description: Option[String] = None,
    assigneeId: Option[Option[UserId]] = None,
    issueId: Option[Option[IssueId]] = None,
    notifiedUserId: List[UserId] = Nil,
    comment: Option[String] = None
)
