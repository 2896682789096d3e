/*
 * Builds Notification records for issue, pull request and project-member events. Each factory on
 * the companion picks one NotificationReason, copies the project id and the ids that fit the event
 * from its source entity, and sets the ids that don't apply to None. Every factory starts from
 * NotificationId.undefined, so a real id has to be set elsewhere. The created time comes from the
 * source entity, or from a parameter in notifyCommented.
 */
package backlog.domain.model.notification

import java.time.ZonedDateTime
import backlog.domain.model.pullrequest.{PullRequest, PullRequestComment, PullRequestCommentId, PullRequestId}
import backlog.domain.model.activity.ProjectActivityId
import backlog.domain.model.issue.{CommentId, Issue, IssueId}
import backlog.domain.model.project.{ProjectId, ProjectUser}
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

/**
 * Issue notifications fill issueId and, given a comment, commentId; pull request ones fill
 * pullRequestId and pullRequestCommentId, and a member-added one fills none of the four.
 */
case class Notification(id: NotificationId, projectActivityId: ProjectActivityId, alreadyRead: Boolean, resourceAlreadyRead: Boolean,
    reason: NotificationReason, projectId: ProjectId, issueId: Option[IssueId], commentId: Option[CommentId],
    pullRequestId: Option[PullRequestId], pullRequestCommentId: Option[PullRequestCommentId],
    receiver: UserId, sender: UserId, created: ZonedDateTime)

object Notification {
  /**
   * The comment is optional because creating an issue need not come with one; the time is
   * issue.created.
   */
  def notifyIssueCreated(projectActivityId: ProjectActivityId, alreadyRead: Boolean, resourceAlreadyRead: Boolean,
      issue: Issue, commentId: Option[CommentId], receiver: UserId, sender: UserId) =
    Notification(NotificationId.undefined, projectActivityId, alreadyRead, resourceAlreadyRead, NotificationReason.IssueCreated, issue.projectId, Some(issue.id),
      commentId, None, None, receiver, sender, issue.created)

  /**
   * An update always carries a comment, so commentId is wrapped in Some here; the time comes from
   * issue.updated.
   */
  def notifyIssueUpdated(projectActivityId: ProjectActivityId, alreadyRead: Boolean, resourceAlreadyRead: Boolean,
      issue: Issue, commentId: CommentId, receiver: UserId, sender: UserId) =
    Notification(NotificationId.undefined, projectActivityId, alreadyRead, resourceAlreadyRead, NotificationReason.IssueUpdated, issue.projectId, Some(issue.id),
      Some(commentId), None, None, receiver, sender, issue.updated)

  /**
   * Keeps the comment optional like notifyIssueCreated, but stamps the notification with
   * issue.updated rather than issue.created.
   */
  def notifyIssueAssigned(projectActivityId: ProjectActivityId, alreadyRead: Boolean, resourceAlreadyRead: Boolean,
      issue: Issue, commentId: Option[CommentId], receiver: UserId, sender: UserId) =
    Notification(NotificationId.undefined, projectActivityId, alreadyRead, resourceAlreadyRead, NotificationReason.Assigned, issue.projectId, Some(issue.id),
      commentId, None, None, receiver, sender, issue.updated)

  /**
   * Unlike the other issue factories, both read flags are fixed to false, and the time is a
   * parameter that defaults to Now.zonedDateTime when the caller omits it.
   */
  def notifyCommented(projectActivityId: ProjectActivityId, issue: Issue, commentId: CommentId, receiver: UserId, sender: UserId,
      created: ZonedDateTime = Now.zonedDateTime) =
    Notification(NotificationId.undefined, projectActivityId, false, false, NotificationReason.Commented, issue.projectId, Some(issue.id),
      Some(commentId), None, None, receiver, sender, created)

  /**
   * Each pull request factory leaves issueId and commentId as None and sets both read flags to
   * false; this one uses pullRequest.updated as its time.
   */
  def notifyPullRequestAssigned(projectActivityId: ProjectActivityId, pullRequest: PullRequest, commentId: PullRequestCommentId, receiver: UserId, sender: UserId) =
    Notification(NotificationId.undefined, projectActivityId, false, false, NotificationReason.PullRequestAssigned,
      pullRequest.projectId, None, None, Some(pullRequest.id), Some(commentId), receiver, sender, pullRequest.updated)

  /**
   * Takes the whole comment so that both its id and its own created time are used, not the pull
   * request's timestamps.
   */
  def notifyPullRequestCommented(projectActivityId: ProjectActivityId, pullRequest: PullRequest, comment: PullRequestComment, receiver: UserId, sender: UserId) =
    Notification(NotificationId.undefined, projectActivityId, false, false, NotificationReason.PullRequestCommented,
      pullRequest.projectId, None, None, Some(pullRequest.id), Some(comment.id), receiver, sender, comment.created)

  /**
   * Stamped with pullRequest.created, unlike the assigned and updated variants.
   */
  def notifyPullRequestCreated(projectActivityId: ProjectActivityId, pullRequest: PullRequest, commentId: PullRequestCommentId, receiver: UserId, sender: UserId) =
    Notification(NotificationId.undefined, projectActivityId, false, false, NotificationReason.PullRequestCreated,
      pullRequest.projectId, None, None, Some(pullRequest.id), Some(commentId), receiver, sender, pullRequest.created)

  def notifyPullRequestUpdated(projectActivityId: ProjectActivityId, pullRequest: PullRequest, commentId: PullRequestCommentId, receiver: UserId, sender: UserId) =
    Notification(NotificationId.undefined, projectActivityId, false, false, NotificationReason.PullRequestUpdated,
      pullRequest.projectId, None, None, Some(pullRequest.id), Some(commentId), receiver, sender, pullRequest.updated)

  /**
   * The project id and time come from the added member, and all four resource ids stay None.
   */
  def notifyProjectMemberAdded(projectActivityId: ProjectActivityId, member: ProjectUser, receiver: UserId, sender: UserId) =
    Notification(NotificationId.undefined, projectActivityId, false, false, NotificationReason.ProjectUserAdded,
      member.projectId, None, None, None, None,  receiver, sender, member.created)
}
