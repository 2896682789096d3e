/*
 * Turns project activity on issues into stored notifications. resolveNotifiedUsers narrows a list
 * of user ids to project members, dropping the acting user and any new assignee. The add methods
 * then store one notification per listed user through the notification repository, plus an
 * assignment notification when an issue is created with, or changed to, an assignee other than the
 * actor. Each add method returns a Future of the stored notifications and completes with Nil,
 * without touching the repository, when nobody is to be notified. Writes are combined with
 * Future.sequence, so any failed write fails the returned Future.
 */
package backlog.domain.model.notification

import javax.inject.{Inject, Singleton}

import backlog.domain.model.UserContext
import backlog.domain.model.activity.ProjectActivity
import backlog.domain.model.issue.{Comment, Issue}
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.{User, UserId, UserRepository}
import backlog.support.IOContext

import scala.concurrent.{ExecutionContext, Future}

@Singleton
class NotificationService @Inject()(userRepository: UserRepository,
                                    notificationRepository: NotificationRepository) {
  /**
   * The new assignee is filtered out because the add methods give that user a separate assignment
   * notification. For example, ids (1, 2, 3) with own 1 and new assignee 3 query only user 2.
   */
  def resolveNotifiedUsers(projectId: ProjectId, notifiedUserId: Seq[UserId], own: UserId, newAssigneeId: Option[UserId] = None)
                          (implicit io: IOContext): Future[List[User]] =
    userRepository.allUsersOfProject(projectId, notifiedUserId.filter(id => id != own && !newAssigneeId.contains(id)))

  def addIssueCreatedNotification(activity: ProjectActivity,
                                  notifiedUsers: List[User],
                                  alreadyRead: Boolean = false,
                                  resourceAlreadyRead: Boolean = false,
                                  issue: Issue, comment: Option[Comment], createdUserId: UserId)
                                 (implicit io: IOContext, ec: ExecutionContext) = {

    // True only when the issue has an assignee who is not the creator, so self-assignment produces
    // no assignment notification.
    val notifyAssigned = issue.assignee.exists(_.id != createdUserId)
    if (notifiedUsers.isEmpty && !notifyAssigned)
      Future.successful(Nil)
    else {
      val commentId = comment.map(_.id)
      Future.sequence(notifiedUsers.map { user =>
        notificationRepository.add(
          Notification.notifyIssueCreated(activity.id, alreadyRead, resourceAlreadyRead, issue, commentId, user.id, createdUserId))
      }) flatMap { notifications =>
        if (notifyAssigned) {
          // Reaching this branch means notifyAssigned was true, which requires assignee to be
          // defined.
          val assigneeId = issue.assignee.get.id
          notificationRepository.add(
            Notification.notifyIssueAssigned(activity.id, alreadyRead, resourceAlreadyRead, issue, commentId, assigneeId, createdUserId)
          ).map(notifications :+ _)
        } else
          Future.successful(notifications)
      }
    }
  }

  def addIssueUpdatedNotification(activity: ProjectActivity,
                                  updatedIssue: Issue,
                                  comment: Comment,
                                  notifiedUsers: List[User],
                                  alreadyRead: Boolean = false,
                                  resourceAlreadyRead: Boolean = false,
                                  newAssigneeId: Option[UserId], updatedUserId: UserId)
                                 (implicit io: IOContext, ec: ExecutionContext) = {
    // Some(updatedUserId) passes this check, but the match below then adds nothing, so only the
    // per-user notifications are returned.
    if (notifiedUsers.isEmpty && !newAssigneeId.isDefined) {
      Future.successful(Nil)
    } else {
      val commentId = comment.id
      Future.sequence(notifiedUsers.map { user =>
        notificationRepository.add(
          Notification.notifyIssueUpdated(activity.id, alreadyRead, resourceAlreadyRead, updatedIssue, commentId, user.id, updatedUserId))
      }) flatMap { notifications =>
        (newAssigneeId match {
          case Some(userId) if userId != updatedUserId =>
            // The stored id is taken from updatedIssue's assignee, not from newAssigneeId.
            val assigneeId = updatedIssue.assignee.get.id
            notificationRepository.add(
              Notification.notifyIssueAssigned(activity.id, alreadyRead, resourceAlreadyRead,
                updatedIssue, Some(commentId), assigneeId, updatedUserId)).map(List(_))
          case _ =>
            Future.successful(Nil)
        }) map { assigned =>
          // Per-user notifications come first, followed by the assignment notification if there is
          // one.
          notifications ++ assigned
        }
      }
    }
  }

  def addCommentNotification(activity: ProjectActivity,
                             notifiedUsers: List[User],
                             issue: Issue,
                             comment: Comment)
                            (implicit ctx: UserContext, io: IOContext, ec: ExecutionContext) = {
    // The commenter id comes from the implicit UserContext, not from a parameter.
    if (notifiedUsers.nonEmpty) {
      val commentId = comment.id
      Future.sequence(notifiedUsers.map { user =>
        notificationRepository.add(
          Notification.notifyCommented(activity.id, issue, commentId, user.id, ctx.user.id))
      })
    } else
      Future.successful(Nil)
  }
}
