/*
 * Records a pull-request activity as a snapshot. The companion's apply copies fields from a pull
 * request, its repository and an optional comment and issue into snapshot types. The case class
 * reports the pull request's id as its only linked pull request.
 */
package backlog.domain.model.activity

import backlog.domain.model.git.GitRepository
import backlog.domain.model.issue.Issue
import backlog.domain.model.pullrequest.{PullRequestComment, PullRequest, PullRequestId}

case class ProjectActivityPullRequestContent(
  id: PullRequestId,
  number: Int,
  summary: String,
  description: String,
  diff: Option[String],
  comment: Option[PullRequestCommentSnapshot],
  changes: Seq[PullRequestChange],
  issue: Option[IssueSnapshot],
  repository: GitRepositorySnapshot) extends ProjectActivityContent {

  /**
   * Links exactly one pull request, the one this content describes.
   */
  override def linkedPullRequestIds: Seq[PullRequestId] = Seq(id)
}

object ProjectActivityPullRequestContent {

  /**
   * Builds the snapshot from domain objects; an absent comment or issue stays None.
   */
  def apply(
    gitRepository: GitRepository,
    pullRequest: PullRequest,
    comment: Option[PullRequestComment],
    issue: Option[Issue],
    diff: Option[String]): ProjectActivityPullRequestContent =
    // The named arguments select the generated case-class apply rather than this overload. Changes
    // come only from the comment's changelog, so with no comment, changes is Nil.
    ProjectActivityPullRequestContent(
      id = pullRequest.id,
      number = pullRequest.number,
      summary = pullRequest.summary,
      description = pullRequest.description,
      diff = diff,
      comment = comment.map { c => PullRequestCommentSnapshot(c) },
      changes = comment.map { c => c.changelog.map(PullRequestChange.apply) }.getOrElse(Nil),
      issue = issue.map { i => IssueSnapshot(i) },
      repository = GitRepositorySnapshot(gitRepository))
}
