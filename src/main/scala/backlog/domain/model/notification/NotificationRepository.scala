/*
 * Declares the storage contract for notifications: listing, counting, adding, marking as read and
 * removing them by receiver, issue, project member or set of projects. Every method takes an
 * implicit IOContext and returns a Future, so callers compose the results instead of blocking on
 * them.
 */
package backlog.domain.model.notification

import backlog.domain.model.issue.Issue
import backlog.domain.model.project.{ProjectId, ProjectUserId}
import backlog.domain.model.space.UserId
import backlog.support.{FlagQuery, IOContext, Pagination}

import scala.concurrent.Future

trait NotificationRepository {
  def allNotificationOfReceiver(receiverId: UserId, pagination: Pagination)(
      implicit io: IOContext): Future[List[Notification]]
  def countByUserIdAndAlreadyRead(receiverId: UserId, alreadyRead: FlagQuery)(
      implicit io: IOContext): Future[Int]
  def countNotificationOfReceiver(receiverId: UserId,
                                  alreadyRead: FlagQuery,
                                  resourceAlreadyRead: FlagQuery)(implicit io: IOContext): Future[Int]
  /**
   * This overload counts by an optional id window and a limit instead of the two read flags, and
   * Scala picks it by the argument types.
   */
  def countNotificationOfReceiver(receiverId: UserId,
                                  minId: Option[Long],
                                  maxId: Option[Long],
                                  limit: Int)(implicit io: IOContext): Future[Int]
  def markAsRead(receiverId: UserId)(implicit io: IOContext): Future[Int]
  def markResourceAsRead(receiverId: UserId, notificationId: NotificationId)(
      implicit io: IOContext): Future[Boolean]
  /**
   * Differs from the overload above only in taking the resource as a String rather than a
   * NotificationId.
   */
  def markResourceAsRead(receiverId: UserId, resource: String)(
      implicit io: IOContext): Future[Boolean]
  def add(notification: Notification)(implicit io: IOContext): Future[Notification]
  def removeByIssue(issue: Issue)(implicit io: IOContext): Future[Unit]
  def removeByProjectMemberId(projectUserId: ProjectUserId)(implicit io: IOContext): Future[Unit]
  def removeNotProjectUser(userIds: List[UserId], projectIds: List[ProjectId])(
      implicit io: IOContext): Future[Unit]
}
