/*
 * Manages issue comments: adding a user comment, editing or deleting one's own comment, adding
 * recipients to an existing comment, and recording the comments generated when an issue is created
 * or updated. Each operation chains repository and service futures in a for-comprehension, so a
 * failure at any step skips every later step and fails the returned future. Follow-up work that
 * the caller does not wait for, such as webhook and indexing jobs, mail and push, is started from
 * foreach on the result and runs only after the chain succeeds. Ownership is checked by comparing
 * the comment's creator id with the context user's id.
 */
package backlog.domain.model.issue

import backlog.domain.model.UserContext
import backlog.domain.model.error.{NoUpdateException, UnauthorizedOperationException}
import backlog.domain.model.activity.ProjectActivityService
import backlog.domain.model.job.JobService
import backlog.domain.model.notification.{NotificationService, NotifiedUserRepository}
import backlog.domain.model.push.PushNotificationClient
import backlog.domain.model.space.{User, UserId, UserRepository}
import backlog.domain.model.mail.MailService
import backlog.domain.model.temp.TemporaryAttachment
import backlog.support.IOContext
import javax.inject.{Inject, Singleton}
import scala.concurrent.{ExecutionContext, Future}

/**
 * Holds no mutable state of its own, so every method works only through the injected repositories
 * and services.
 */
@Singleton
class CommentService @Inject()(attachmentService: AttachmentService,
                               jobService: JobService,
                               projectActivityService: ProjectActivityService,
                               notificationService: NotificationService,
                               mailService: MailService,
                               pushNotificationClient: PushNotificationClient,
                               commentRepository: CommentRepository,
                               notifiedUserRepository: NotifiedUserRepository,
                               issueRepository: IssueRepository,
                               userRepository: UserRepository) {

  /**
    * コメントを追加します。
    * @param issue      コメント対象の課題
    * @param content    内容
    * @param notifiedUserId 通知ユーザ
    * @param ctx        ログインユーザーのコンテキスト情報
    * @param io         IOコンテキスト
    * @return
    */
  def addComment(issue: Issue,
                 content: String,
                 notifiedUserId: List[UserId] = Nil,
                 tempAttachments: List[TemporaryAttachment] = Nil)(
      implicit ctx: UserContext,
      io: IOContext,
      ec: ExecutionContext): Future[Comment] = {
    val result =
      // Whitespace-only text counts as empty: content "  " with no attachments fails here, while "
      // " with one attachment goes ahead.
      if (content.trim.isEmpty && tempAttachments.isEmpty) {
        Future.failed(new IllegalArgumentException("No comment content."))
      } else {
        for {
          // The commenting user is removed from the resolved recipients so they are never notified
          // of their own comment.
          notifiedUsers <- userRepository.allUsersOfProject(issue.projectId, notifiedUserId).map(_.filter(_ != ctx.user))
          attachments <- attachmentService.addAttachments(issue,
                                                          tempAttachments,
                                                          ctx.licence,
                                                          ctx.user)
          // The comment is saved before the issue is touched, so the issue's updated user and time
          // can be copied from the stored comment and match it exactly.
          comment <- commentRepository.add(
            issue.addComment(content = Some(content), attachments = attachments, createdUser = Some(ctx.user)))
          _ <- issueRepository.update(issue.updateTimestamp(updatedUser = comment.createdUser, updated = comment.created))
          // The activity must come after the comment it references, and the notification step
          // needs this activity.
          activity <- projectActivityService.addIssueCommented(issue = issue, attachments = attachments, comment = comment)
          _ <- notificationService.addCommentNotification(activity = activity,
                                                          notifiedUsers = notifiedUsers,
                                                          issue = issue,
                                                          comment = comment)
        } yield (comment, notifiedUsers, activity)
      }

    // Runs only when every step above succeeded; any failure in these calls does not affect the
    // future returned to the caller.
    result.foreach {
      case (comment, notifiedUsers, activity) =>
        jobService.queueRequestWebhookJob(activity)
        jobService.queueIndexingIssueJob(issue.id)
        mailService.sendCommentMail(issue, comment, notifiedUsers)
        pushNotificationClient.pushNotifiedUsers(notifiedUsers)
    }

    // The comment is returned without waiting for the jobs, mail or push started above.
    result.map { case (comment, _, _) => comment }
  }

  def updateComment(issue: Issue, commentId: CommentId, content: String)(implicit ctx: UserContext,
                                                                         io: IOContext,
                                                                         ec: ExecutionContext): Future[Comment] = {
    val result = for {
      comment <- commentRepository.commentOfId(commentId)
      // createdUserId is an Option, so a comment with no creator cannot be edited by anyone.
      updated <- if (comment.createdUserId.contains(ctx.user.id))
        commentRepository.update(comment.updateContent(content))
      else Future.failed(new UnauthorizedOperationException(""))
    } yield updated

    // The issue is reindexed only after the update has succeeded.
    result.foreach(_ => jobService.queueIndexingIssueJob(issue.id))
    result
  }

  /**
    * 既存コメントへ通知先ユーザの追加を行います。
    * @param issue 追加処理を行う対象コメントとひもづく課題
    * @param commentId 追加処理を行う対象コメントのコメントID
    * @param notifiedUserId 通知先ユーザのリスト
    * @param ctx ログインユーザーのコンテキスト情報
    * @param io  IOコンテキスト
    * @return
    */
  def addNotificationOfComment(issue: Issue, commentId: CommentId, notifiedUserId: List[UserId])(
      implicit ctx: UserContext,
      io: IOContext,
      ec: ExecutionContext): Future[Comment] = {
    // An empty request fails at once, before any repository lookup.
    if (notifiedUserId.isEmpty) Future.failed(new IllegalArgumentException())
    else {
      val result = for {
        comment <- commentRepository.commentOfId(commentId)
        alreadyNotifiedUserId <- notifiedUserRepository
          .allNotifiedUserOfComment(comment)
          .map(_.map(_.receiver.id))
        // Drops the current user and anyone already notified: a request for [A, B, self] with A
        // already notified leaves [B].
        userIds = notifiedUserId.filter(id => !(id == ctx.user.id || alreadyNotifiedUserId.contains(id)))
        notifiedUsers <- userRepository.allUsersOfProject(issue.projectId, userIds)
        // The ownership check runs after the lookups. A non-creator gets
        // UnauthorizedOperationException. A creator whose request leaves no new project users, for
        // example when every id was already notified, gets IllegalArgumentException.
        _ <- if (comment.createdUserId.contains(ctx.user.id)) {
          if (notifiedUsers.isEmpty) Future.failed(new IllegalArgumentException())
          else Future.successful(())
        } else Future.failed(new UnauthorizedOperationException(""))
        activity <- projectActivityService.addIssueAddNotify(issue = issue, comment = comment)
        _ <- notificationService.addCommentNotification(activity = activity,
                                                        notifiedUsers = notifiedUsers,
                                                        issue = issue,
                                                        comment = comment)
      } yield (comment, notifiedUsers)

      // Unlike addComment, only mail and push are sent here; no webhook or indexing job is queued.
      result.foreach {
        case (comment, notifiedUsers) =>
          mailService.sendCommentNotifiedMail(issue, comment, notifiedUsers)
          pushNotificationClient.pushNotifiedUsers(notifiedUsers)
      }

      result.map { case (comment, _) => comment }
    }
  }

  /**
    * 課題登録時のコメントを追加します。
    * @param issue         追加対象の課題
    * @param notifiedUsers 通知先ユーザのリスト
    * @param attachments   添付ファイルのリスト
    * @param io            IOコンテキスト
    * @return
    *   - 通知ユーザー、添付ファイルがない場合は、Noneが返却されます。
    */
  def addCommentWithIssueCreated(issue: Issue, notifiedUsers: List[User], attachments: List[Attachment])(
      implicit io: IOContext,
      ec: ExecutionContext): Future[Option[Comment]] = {
    // The assignee counts as needing notice only when both assignee and creator are known and
    // differ; a self-assigned issue gives false.
    val notifyAssigned = (issue.assignee, issue.createdUserId) match {
      case (Some(assignee), Some(createdUserId)) =>
        assignee.id != createdUserId
      case _ =>
        false
    }
    // For example, no recipients but an assignee other than the creator still gives true.
    val needNotify = notifiedUsers.nonEmpty || notifyAssigned

    // None is returned only when nothing needs notifying and there are no attachments.
    if (!needNotify && !attachments.nonEmpty) {
      Future.successful(None)
    } else {
      // needNotify is passed into the generated comment so it records whether notification
      // applies.
      commentRepository
        .add(Comment.issueCreatedComment(issue, attachments, needNotify))
        .map(Some(_))
    }
  }

  /**
    * 課題更新時のコメントを追加します。
    * @param oldIssue       更新対象の課題の更新前のデータ
    * @param updatedIssue   更新対象の課題の更新済みのデータ
    * @param attachments    添付ファイルのリスト
    * @param commentContent コメント内容
    * @param io             IOコンテキスト
    * @return
    *   - コメントに内容がなく、変更履歴もない場合は、NoUpdateExceptionが返却されます。
    */
  def addCommentWithIssueUpdated(oldIssue: Issue,
                                 updatedIssue: Issue,
                                 attachments: List[Attachment],
                                 commentContent: Option[String])(implicit io: IOContext,
                                                                 ec: ExecutionContext): Future[Comment] = {
    for {
      // A parent key is looked up only when a parent id exists; otherwise None is used without a
      // repository call.
      oldParentIssueKey <- oldIssue.parentIssueId
        .map(id => issueRepository.issueKeyOfIssue(id).map(Some(_)))
        .getOrElse(Future.successful(None))
      // This lookup starts only after the old parent key has resolved, so the two run one after
      // the other.
      updatedParentIssueKey <- updatedIssue.parentIssueId
        .map(id => issueRepository.issueKeyOfIssue(id).map(Some(_)))
        .getOrElse(Future.successful(None))
      comment <- {
        val comment = Comment.issueUpdatedComment(oldIssue,
                                                  oldParentIssueKey,
                                                  updatedIssue,
                                                  updatedParentIssueKey,
                                                  attachments,
                                                  commentContent)
        // The comment is built first so its changelog can be inspected. It fails only when there
        // is no changelog and the content is None or ""; whitespace-only content such as " " is
        // not treated as empty here, unlike in addComment.
        if (comment.changelog.isEmpty && commentContent.getOrElse("").isEmpty) {
          Future.failed(new NoUpdateException("Please change the status or post a comment."))
        } else {
          commentRepository.add(comment)
        }
      }
    } yield comment
  }

  /**
    * コメントの削除を行います。
    * @param commentId コメントID
    * @param ctx    ログインユーザのコンテキスト情報
    * @param io     IOコンテキスト
    * @return
    *   - 更新したユーザがコメントを作成したユーザと異なる場合は、UnauthorizedOperationExceptionが返却されます。
    */
  def deleteComment(commentId: CommentId)(implicit ctx: UserContext,
                                          io: IOContext,
                                          ec: ExecutionContext): Future[Unit] = {
    val result = for {
      comment <- commentRepository.commentOfId(commentId)
      // Only the creator may delete. A comment that carries a changelog is kept with its content
      // cleared, so the recorded changes survive; a plain comment is removed entirely.
      _ <- if (comment.createdUserId.contains(ctx.user.id)) {
        if (comment.changelog.isEmpty) {
          commentRepository.remove(comment)
        } else {
          commentRepository.update(comment.deleteContent())
        }
      } else Future.failed(new UnauthorizedOperationException(""))
    } yield comment

    // The issue id comes from the loaded comment, since this method takes no issue parameter.
    result.foreach(comment => jobService.queueIndexingIssueJob(comment.issueId))
    result.map(_ => ())
  }
}
