package backlog.domain.model.pullrequest

import scala.concurrent.Future
import backlog.support.{Pagination, IOContext}

/**
 * Pull Request Comment Repository
 */
trait PullRequestCommentRepository {
  /**
   * Finds comment by [[backlog.domain.model.pullrequest.PullRequestCommentId]].
   *
   * @param id The id
   * @return A pull request comment
   */
  def commentOfId(id: PullRequestCommentId)(implicit io: IOContext): Future[PullRequestComment]

  /**
   * Finds comment by [[backlog.domain.model.pullrequest.PullRequestCommentId]].
   *
   * @param pullRequestId The pull request id
   * @param id The pull request comment id
   * @return A pull request comment
   */
  def commentOfId(pullRequestId: PullRequestId, id: PullRequestCommentId)(implicit io: IOContext): Future[PullRequestComment]

  /**
   * Finds comments.
   *
   * @param pullRequestId The pull request id
   * @param pagination The pagination parameter
   * @return The pull request comments
   */
  def allCommentsOfPullRequest(pullRequestId: PullRequestId, pagination: Pagination)(implicit io: IOContext): Future[List[PullRequestComment]]

  /**
   * Count the comments.
   *
   * @param pullRequestId The pull request id
   * @return The number of comment
   */
  def countAllCommentsOfPullRequest(pullRequestId: PullRequestId)(implicit io: IOContext): Future[Int]

  /**
   * Persists a Pull Request comment.
   * If successful this will generate the next unique [[backlog.domain.model.pullrequest.PullRequestCommentId]]
   *
   * @param comment A pull request comment
   * @return The persisted pull request comment
   */
  def add(comment: PullRequestComment)(implicit io: IOContext): Future[PullRequestComment]
  /**
   * Persists changes to a comment that add has already stored, such as an edit made with
   * PullRequestComment.update, and returns the persisted comment.
   */
  def update(comment: PullRequestComment)(implicit io: IOContext): Future[PullRequestComment]
}
