/*
 * Declares asynchronous lookups of notified users by project activity, resource name, issue
 * comment or pull request comment, and builds the resource-name strings those lookups use. Each
 * name joins a kind prefix, the project id and the item ids with dashes. commentResourceQuery
 * swaps the comment id for a % wildcard to cover every comment of one issue.
 */
package backlog.domain.model.notification

import backlog.domain.model.activity.ProjectActivityId
import backlog.domain.model.issue.{Comment, CommentId}
import backlog.domain.model.issue.IssueId
import backlog.domain.model.issue.Issue
import backlog.domain.model.project.ProjectId
import backlog.domain.model.pullrequest.PullRequestCommentId
import backlog.domain.model.pullrequest.PullRequestId
import backlog.domain.model.pullrequest.PullRequestComment
import backlog.domain.model.space.UserId
import backlog.support.IOContext
import scala.concurrent.Future

trait NotifiedUserRepository {

  /**
   * Each lookup completes as a Future and takes its IOContext implicitly.
   */
  def allNotifiedOfProjectActivity(projectActivityId: ProjectActivityId)(
      implicit io: IOContext): Future[List[NotifiedUser]]

  /**
   * The resource name is expected in the forms built by NotifiedResourceName below.
   */
  def allNotifiedOfResourceName(resourceName: String)(
      implicit io: IOContext): Future[List[NotifiedUser]]

  def allNotifiedUserOfComment(comment: Comment)(
      implicit io: IOContext): Future[List[NotifiedUser]]

  def allNotifiedUserOfPullRequestComment(
      comment: PullRequestComment,
      projectId: ProjectId)(implicit io: IOContext): Future[List[NotifiedUser]]

}

object NotifiedResourceName {

  /**
   * Chooses the name by which optional ids are present: issue and comment ids give a comment name,
   * pull request and pull request comment ids give a pull request comment name, and none of the
   * four gives a project member name.
   */
  def resourceNameOf(notification: Notification) = notification match {
    case Notification(_, _, _, _, _, projectId, Some(issueId), Some(commentId), None, None, _, _, _) =>
      resourceNameOfComment(projectId, issueId, commentId)
    case Notification(_, _, _, _, _, projectId, None, None, Some(pullRequestId), Some(pullRequestCommentId), _, _, _) =>
      resourceNameOfPullRequestComment(
        projectId,
        pullRequestId,
        pullRequestCommentId)
    // The receiver field serves as the user id in the project member name.
    case Notification(_, _, _, _, _, projectId, None, None, None, None, receiver, _, _) =>
      resourceNameOfProjectMember(projectId, receiver)
    // Mixed or partial id sets, such as an issue id without a comment id, are rejected.
    case _ =>
      throw new IllegalArgumentException(s"Invalid notification.($notification)")
  }

  def resourceNameOfComment(comment: Comment): String =
    resourceNameOfComment(comment.projectId, comment.issueId, comment.id)

  def resourceNameOfComment(
      projectId: ProjectId,
      issueId: IssueId,
      commentId: CommentId): String = s"comment-$projectId-$issueId-$commentId"

  def resourceNameOfPullRequestComment(
      projectId: ProjectId,
      comment: PullRequestComment): String =
    resourceNameOfPullRequestComment(
      projectId,
      comment.pullRequestId,
      comment.id)

  def resourceNameOfPullRequestComment(
      projectId: ProjectId,
      pullRequestId: PullRequestId,
      commentId: PullRequestCommentId): String =
    s"pullRequestComment-$projectId-$pullRequestId-$commentId"

  def resourceNameOfProjectMember(
      projectId: ProjectId,
      receiverId: UserId): String = s"projectuser-$projectId-$receiverId"

  def commentResourceQuery(issue: Issue): String =
    commentResourceQuery(issue.projectId, issue.id)

  // Pattern covering the resource names of all comments of the issue
  def commentResourceQuery(projectId: ProjectId, issueId: IssueId): String =
    // The dash before % stops the pattern for issue 1 from matching names of issue 12 when ids
    // print as plain numbers.
    s"comment-$projectId-$issueId-%"

}
