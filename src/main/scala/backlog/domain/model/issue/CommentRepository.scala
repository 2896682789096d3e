/*
 * Asynchronous persistence contract for issue comments: lookups, several paged or windowed
 * listings per issue, content and size queries, and add, update and remove. Every method returns a
 * Future and needs an implicit IOContext in scope, so callers choose the I/O context.
 */
package backlog.domain.model.issue

import backlog.domain.model.project.ProjectId
import backlog.support.{ IOContext, Pagination }
import java.time.ZonedDateTime
import scala.concurrent.Future

trait CommentRepository {
  def commentOfId(commentId: CommentId)(implicit io: IOContext): Future[Comment]
  /**
   * This overload also takes the owning issue, so a lookup can be scoped to that issue instead of
   * using the comment id alone.
   */
  def commentOfId(issueId: IssueId, commentId: CommentId)(implicit io: IOContext): Future[Comment]
  def optLatestUpdatedComment(issueId: IssueId)(implicit io: IOContext): Future[Option[Comment]]
  def optMarkedComment(issueId: IssueId, lastCheckedTime: ZonedDateTime)(
    implicit
    io: IOContext): Future[Option[Comment]]
  def allCommentsOfIssue(issueId: IssueId, pagination: Pagination)(implicit io: IOContext): Future[List[Comment]]
  /**
   * This overload is chosen by its longer parameter list; a newer flag picks the direction that
   * allNewerCommentsOfIssue and allOlderCommentsOfIssue each fix.
   */
  def allCommentsOfIssue(issueId: IssueId, fromId: Option[CommentId], includeOrigin: Boolean,
    limit: Int, min: Option[Int], newer: Boolean)(implicit io: IOContext): Future[List[Comment]]
  def allLatestCommentOfIssue(issueId: IssueId, recentReadTime: Option[ZonedDateTime], limit: Int, min: Option[Int])(
    implicit
    io: IOContext): Future[List[Comment]]
  def allNewerCommentsOfIssue(issueId: IssueId, fromId: Option[CommentId], includeOrigin: Boolean,
    limit: Int, min: Option[Int])(implicit io: IOContext): Future[List[Comment]]
  /**
   * The older-direction variant takes no min argument, unlike the newer one.
   */
  def allOlderCommentsOfIssue(issueId: IssueId, fromId: Option[CommentId], includeOrigin: Boolean,
    limit: Int)(implicit io: IOContext): Future[List[Comment]]
  def allCommentContentOfIssue(issueId: IssueId)(implicit io: IOContext): Future[List[String]]
  def recentlyUpdatedComments(projectId: ProjectId, count: Int)(implicit io: IOContext): Future[List[Comment]]
  def commentContentOfId(commentId: CommentId)(implicit io: IOContext): Future[Option[String]]
  /**
   * The size total is a Long, while countAllCommentsOfIssue returns an Int count of comments.
   */
  def sizeOfAllContentByIssue(issueId: IssueId)(implicit io: IOContext): Future[Long]
  def allCommentIdsOfIssue(issueId: IssueId)(implicit io: IOContext): Future[List[CommentId]]
  def countAllCommentsOfIssue(issueId: IssueId)(implicit io: IOContext): Future[Int]
  /**
   * add and update yield a Comment in the Future, while remove yields only Unit.
   */
  def add(comment: Comment)(implicit io: IOContext): Future[Comment]
  def update(comment: Comment)(implicit io: IOContext): Future[Comment]
  def remove(comment: Comment)(implicit io: IOContext): Future[Unit]
}
