/*
 * Holds a pull request comment's id and content as a plain value.
 */
package backlog.domain.model.activity

import backlog.domain.model.pullrequest.{PullRequestComment, PullRequestCommentId}

case class PullRequestCommentSnapshot(id: PullRequestCommentId, content: String)

object PullRequestCommentSnapshot {
  /**
   * Builds the snapshot from a PullRequestComment by copying both fields.
   */
  def apply(comment: PullRequestComment): PullRequestCommentSnapshot =
    PullRequestCommentSnapshot(id = comment.id, content = comment.content)
}
