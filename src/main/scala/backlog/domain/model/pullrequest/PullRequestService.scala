/*
 * Creates and updates pull requests and deletes their attachments, recording comments, project
 * activities and notifications along the way. Each public operation chains Futures in a
 * for-comprehension, so each step starts only after the previous one succeeds and any failure (for
 * example a ValidationException) ends the chain. Only after the whole chain succeeds does a
 * foreach fire follow-up work: webhook jobs, issue comments, mail, push and, on creation, a git
 * symbolic ref. That work is not awaited, and the caller's Future carries just the pull request.
 * Private helpers allocate per-repository numbers, validate the assignee and issue, and store
 * comment and notification records.
 */
package backlog.domain.model.pullrequest

import javax.inject.{Inject, Singleton}

import backlog.domain.model.activity.{ProjectActivity, ProjectActivityService}
import backlog.domain.model._
import backlog.domain.model.error.{NoUpdateException, ValidationError, ValidationException}
import backlog.domain.model.git.{GitClient, GitRepository, GitRepositoryId}
import backlog.domain.model.issue.{Issue, IssueId, IssueRepository, CommentService}
import backlog.domain.model.job.JobService
import backlog.domain.model.mail.MailService
import backlog.domain.model.notification.{Notification, NotificationRepository, NotificationService}
import backlog.domain.model.project.{Project, ProjectId, ProjectUserRepository}
import backlog.domain.model.push.PushNotificationClient
import backlog.domain.model.space.{User, UserId, UserRepository}
import backlog.support.{FlagQuery, FutureSupport, IOContext}

import scala.concurrent.{ExecutionContext, Future}

/**
 * Scoped as a singleton. It keeps no mutable state of its own; all persistence and messaging go
 * through the injected collaborators.
 */
@Singleton
class PullRequestService @Inject()(gitClient: GitClient,
                                   commentService: CommentService,
                                   projectActivityService: ProjectActivityService,
                                   notificationService: NotificationService,
                                   jobService: JobService,
                                   mailService: MailService,
                                   pushNotificationClient: PushNotificationClient,
                                   pullRequestAttachmentService: PullRequestAttachmentService,
                                   userRepository: UserRepository,
                                   projectMemberRepository: ProjectUserRepository,
                                   issueRepository: IssueRepository,
                                   notificationRepository: NotificationRepository,
                                   pullRequestRepository: PullRequestRepository,
                                   pullRequestCommentRepository: PullRequestCommentRepository,
                                   maxPullRequestNumberRepository: MaxPullRequestNumberRepository,
                                   pullRequestAttachmentRepository: PullRequestAttachmentRepository) {

  /**
    * プルリクエストを追加する
    *
    * @param project 対象プロジェクト
    * @param command プルリクエスト登録フォーム情報
    * @param ctx ユーザーコンテキスト
    * @param io IOコンテキスト
    * @return 追加したプルリクエスト
    */
  def addPullRequest(project: Project, repository: GitRepository, command: AddPullRequestCommand)
                    (implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[PullRequest] = {
    val result = for {
      // Refs are loaded first because their branch list is what the base and branch names are
      // checked against in registerPullRequest.
      gitRefs <- gitClient.getRefs(ctx.space, project, repository)
      // When an assignee id is given, the user is loaded with FlagQuery.True and wrapped in Some.
      // With no id, the step completes with None at once.
      assignee <- command.assigneeId.map {
        userId => userRepository.userOfId(userId, FlagQuery.True).map(Some(_))
      }.getOrElse(Future.successful(None))
      // The number is allocated and stored before the assignee, issue and branch checks run. A
      // request rejected there has still advanced the repository's counter.
      pullRequest <- registerPullRequest(command, project, repository, assignee, gitRefs.branches)
      attachments <- pullRequestAttachmentService.addAttachments(pullRequest, command.attachmentId, ctx.licence, ctx.user)
      issue <- resolveIssue(pullRequest)
      activity <- projectActivityService.addPullRequestCreated(repository, pullRequest, issue)
      // Gets the explicit notified ids, the acting user's id and the assignee's id. The returned
      // list feeds the notification records, the mail and the push.
      notifiedUsers <- notificationService.resolveNotifiedUsers(pullRequest.projectId, command.notifiedUserId, ctx.user.id, pullRequest.assignee.map(_.id))
      // The notifications value is not yielded, but a failure while storing them still fails the
      // returned Future.
      notifications <- registerNotificationWithPullRequestCreated(activity, pullRequest, notifiedUsers)
    } yield (pullRequest, assignee, issue, notifiedUsers, activity)

    // This runs only if every step above succeeded. These calls are not joined to the returned
    // Future, so how they turn out never reaches the caller.
    result.foreach { case (pullRequest, assignee, issue, notifiedUsers, activity) =>
      jobService.queueRequestWebhookJob(activity)
      issue.foreach { issue =>
        // For project key "PRJ", repository "app", number 3 and summary "Fix", this gives
        // "PRJ/app#3 Fix".
        val linkText = s"${project.projectKey}/${repository.name}#${pullRequest.number} ${pullRequest.summary}"
        val content = ctx.messages("msg.git.pullRequest.issueComment.link", linkText)
        commentService.addComment(issue, content)
      }

      mailService.sendAddPullRequestMail(pullRequest, repository, project, notifiedUsers)
      pushNotificationClient.pushNotifiedUsers(notifiedUsers)

      // The symbolic ref is requested last, only for a pull request that was stored successfully.
      gitClient.createSymbolicRef(ctx.space, project, repository, pullRequest)
    }
    // Completes once the chain finishes, whether or not the side effects above have run yet.
    result.map(_._1)
  }

  /**
    * プルリクエストを変更する
    *
    * @param project 対象プロジェクト
    * @param oldPullRequest 変更対象のプルリクエスト
    * @param command プルリクエスト編集フォーム情報
    * @param ctx ユーザーコンテキスト
    * @param io IOコンテキスト
    * @return 更新したプルリクエスト
    */
  def updatePullRequest(project: Project,repository: GitRepository, oldPullRequest: PullRequest, command: UpdatePullRequestCommand)
                       (implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[PullRequest] = {
    val result = for {
      // The updated pull request is written here, before the next step can fail with
      // NoUpdateException.
      updatedPullRequest <- registerUpdatedPullRequest(oldPullRequest, command)
      comment <- registerCommentWithPullRequestUpdated(oldPullRequest, updatedPullRequest, command.comment)
      issue <- resolveIssue(updatedPullRequest)
      activity <- projectActivityService.addPullRequestUpdated(repository, oldPullRequest, updatedPullRequest, issue, comment)
      // Defined only when the assignee changed and a new one is set. Old A to new B gives Some(B's
      // id); an unchanged or removed assignee gives None.
      newAssigneeId = if (updatedPullRequest.assignee == oldPullRequest.assignee) None
                      else updatedPullRequest.assignee.map(_.id)
      notifiedUsers <- notificationService.resolveNotifiedUsers(updatedPullRequest.projectId, command.notifiedUserId,
        ctx.user.id, newAssigneeId)
      // newAssigneeId is passed on so that only a changed assignee can receive an assignment
      // notice.
      notifications <- registerNotificationWithPullRequestUpdated(activity, updatedPullRequest, comment,
        notifiedUsers, newAssigneeId)
    } yield (updatedPullRequest, comment, issue, notifiedUsers, activity)

    result.foreach { case (updatedPullRequest, comment, issue, notifiedUsers, activity) =>
      jobService.queueRequestWebhookJob(activity)
      // Issue comments are written only when the linked issue changed. A newly linked issue gets a
      // "link" comment and the previous issue gets an "unlink" comment. Unlinking entirely gives
      // issue None, so only the unlink comment is written.
      if (oldPullRequest.issueId != updatedPullRequest.issueId) {
        issue.foreach { issue =>
          val linkText = s"${project.projectKey}/${repository.name}#${updatedPullRequest.number} ${updatedPullRequest.summary}"
          val content = ctx.messages("msg.git.pullRequest.issueComment.link", linkText)
          commentService.addComment(issue, content)
        }
        oldPullRequest.issueId foreach { oldIssueId =>
          // The old issue is loaded asynchronously, and its comment is added only if that lookup
          // succeeds.
          issueRepository.issueOfId(oldIssueId, ctx.licence.attribute).foreach { issue =>
            val unlinkText = s"${project.projectKey}/${repository.name}#${updatedPullRequest.number} ${updatedPullRequest.summary}"
            val content = ctx.messages("msg.git.pullRequest.issueComment.unlink", unlinkText)
            commentService.addComment(issue, content)
          }
        }
      }
      // The mail gets both the old and the updated pull request, plus the update comment.
      mailService.sendUpdatePullRequestMail(oldPullRequest, updatedPullRequest, comment, repository, project, notifiedUsers)
      pushNotificationClient.pushNotifiedUsers(notifiedUsers)
    }
    result.map(_._1)
  }

  /**
    * プルリクエストの添付ファイルを削除する
    *
    * @param project 対象プロジェクト
    * @param repository 対象リポジトリ
    * @param pullRequest 対象プルリクエスト
    * @param attachmentId 添付ファイルID
    * @param ctx ユーザーコンテキスト
    * @param io IOコンテキスト
    */
  def deleteAttachmentOfId(project: Project, repository: GitRepository, pullRequest: PullRequest, attachmentId: PullRequestAttachmentId)
                          (implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[Unit] = {
    val result = for {
      // The attachment is looked up by pull request id together with attachment id.
      attachment <- pullRequestAttachmentRepository.attachmentOfId(pullRequest.id, attachmentId)
      _ <- pullRequestAttachmentService.deleteAttachment(attachment, ctx.space.id, project.id, repository.id)
      // A system comment recording the deletion is stored and attributed to the acting user. The
      // activity below refers to it as a "commented" event.
      comment <- pullRequestCommentRepository.add(PullRequestComment.attachmentDeletedComment(pullRequest, attachment, Some(ctx.user)))
      issue <- resolveIssue(pullRequest)
      activity <- projectActivityService.addPullRequestCommented(repository, pullRequest, issue, comment)
    } yield activity

    // Deleting an attachment queues only the webhook; no mail, push or notification records are
    // produced.
    result.foreach { activity =>
      jobService.queueRequestWebhookJob(activity)
    }
    result.map(_ => ())
  }

  /**
   * Checks run in a fixed order: assignee, issue, base branch, head branch. The first failure
   * yields a ValidationException with that single error, and nothing is stored.
   */
  private def registerPullRequest(command: AddPullRequestCommand, project: Project, repository: GitRepository,
                                  assignee: Option[User], branches: Seq[String])
                                 (implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[PullRequest] = {
    for {
      number <- getNextKeyIdAndIncrement(repository.id)
      // The assignee and issue checks run one after the other, not in parallel.
      validAssignee <- validateAssignee(project.id, assignee)
      validIssue <- validateIssueId(project.id, command.issueId)
      pullRequest <- {
        // TODO もうちょっとスマートに書けないものか
        if (!validAssignee) Future.failed(new ValidationException(List(new ValidationError("assignee", "err.pullRequest.assignee.invalid"))))
        else if (!validIssue) Future.failed(new ValidationException(List(new ValidationError("issue", "err.pullRequest.issue.invalid"))))
        else if (!branches.contains(command.base)) Future.failed(new ValidationException(List(new ValidationError("base", "err.pullRequest.base.notFound"))))
        else if (!branches.contains(command.branch)) Future.failed(new ValidationException(List(new ValidationError("branch", "err.pullRequest.branch.notFound"))))
        else {
          // The pull request is built through the repository object. PullRequestValidator then
          // decides: Right is persisted, and Left becomes a ValidationException carrying every
          // error it reported.
          val pullRequest = repository.addPullRequest(
            number = number,
            summary = command.summary,
            description = command.description,
            base = command.base,
            branch = command.branch,
            assignee = assignee,
            issueId = command.issueId,
            createdUser = Some(ctx.user)
          )

          PullRequestValidator.validate(pullRequest).flatMap {
            case Right(pullRequest) => pullRequestRepository.add(pullRequest)
            case Left(errors) => Future.failed(new ValidationException(errors))
          }
        }
      }
    } yield pullRequest
  }

  /**
   * Reads the repository's max-number record. If one exists, its incremented form is written back;
   * if not, a fresh record is created. Either way, maxNumber of the written record is the new pull
   * request's number.
   */
  private def getNextKeyIdAndIncrement(gitRepositoryId: GitRepositoryId)
                                      (implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[Int] = {
    maxPullRequestNumberRepository.optMaxPullRequestNumberOfRepository(gitRepositoryId).flatMap {
      case Some(maxKeyId) =>
        maxPullRequestNumberRepository.update(maxKeyId.increment(Some(ctx.user.id)))
      case None =>
        maxPullRequestNumberRepository.add(MaxPullRequestNumber.create(gitRepositoryId, Some(ctx.user.id)))
    }.map(_.maxNumber)
  }

  private def validateIssueId(projectId: ProjectId, issueId: Option[IssueId])
                             (implicit io: IOContext): Future[Boolean] = {
    // No linked issue counts as valid. Otherwise the issue must exist within the same project.
    issueId match {
      case Some(a) => issueRepository.exist(projectId, a)
      case None => Future.successful(true)
    }
  }

  private def validateAssignee(projectId: ProjectId, user: Option[User])
                              (implicit io: IOContext, ctx: UserContext): Future[Boolean] = {
    // TODO メンバー以外の権限チェックをちゃんと書く
    user match {
      // A user flagged as a developer must also be a project member. The guarded case has to come
      // before Some(_), which rejects every other user.
      case Some(a) if a.isDeveloper => projectMemberRepository.isMemberOfProject(projectId, a.id)
      case Some(_) => Future.successful(false)
      case None => Future.successful(true)
    }
  }

  private def registerNotificationWithPullRequestCreated(activity: ProjectActivity, pullRequest: PullRequest,
                                                         notifiedUsers: List[User])
                                                        (implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[List[Notification]] = {
    // True only when there is an assignee other than the acting user, so assigning yourself sends
    // no assignment notice.
    val notifyPullRequestAssigned = pullRequest.assignee.exists(_.id != ctx.user.id)
    // The creation comment is written only in this branch. A pull request with nobody to notify
    // therefore gets no creation comment.
    if (notifiedUsers.nonEmpty || notifyPullRequestAssigned) {
      for {
        comment <- registerCommentWithPullRequestCreated(pullRequest)
        // One notification per notified user. Future.sequence starts all the inserts and fails if
        // any one of them fails.
        notifications <- Future.sequence(notifiedUsers.map { user =>
          notificationRepository.add(Notification.notifyPullRequestCreated(
            projectActivityId = activity.id,
            pullRequest = pullRequest,
            commentId = comment.id,
            receiver = user.id,
            sender = ctx.user.id))
        })
        assigned <-
          if (notifyPullRequestAssigned) {
            // assignee.get cannot be empty here, because notifyPullRequestAssigned already
            // required an assignee to exist.
            val notification = Notification.notifyPullRequestAssigned(
              projectActivityId = activity.id,
              pullRequest = pullRequest,
              commentId = comment.id,
              receiver = pullRequest.assignee.get.id,
              sender = ctx.user.id
            )
            notificationRepository.add(notification).map{x => List(x)}
          } else Future.successful(Nil)
      } yield notifications ++ assigned
    } else Future.successful(Nil)
  }

  private def registerCommentWithPullRequestCreated(pullRequest: PullRequest)
                                                   (implicit io: IOContext, ec: ExecutionContext): Future[PullRequestComment] = {
    val comment = PullRequestComment.pullRequestCreatedComment(pullRequest)
    pullRequestCommentRepository.add(comment)
  }

  /**
    * プルリクエストを変更する
    *
    * @param pullRequest 変更するプルリクエスト
    * @param command プルリクエスト編集フォーム情報
    * @param ctx ユーザーコンテキスト
    * @param io IOコンテキスト
    * @return 登録したプルリクエスト
    */
  def registerUpdatedPullRequest(pullRequest: PullRequest, command: UpdatePullRequestCommand)
                                (implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[PullRequest] = {
    for {
      // The command's assignee id goes through FutureSupport.convert, with a function that loads a
      // user by id or yields None.
      assignee <- FutureSupport.convert (command.assigneeId) {
        assigneeId => assigneeId.map { id =>
          userRepository.userOfId(id, FlagQuery.True).map(Some(_))
        }.getOrElse(Future.successful(None))
      }
      // A plain value binding, since update returns a pull request directly rather than a Future.
      updatedPullRequest = pullRequest.update(
        summary = command.summary,
        description = command.description,
        assignee = assignee,
        issueId = command.issueId,
        updatedUser = Some(ctx.user)
      )
      pullRequest <- {
        // TODO もうちょっとスマートに書けないものか
        validateAssignee(pullRequest.projectId, updatedPullRequest.assignee).flatMap { validAssignee =>
          validateIssueId(pullRequest.projectId, updatedPullRequest.issueId).flatMap { validIssue =>
            if (!validAssignee) Future.failed(new ValidationException(List(new ValidationError("assignee", "err.pullRequest.assignee.invalid"))))
            else if (!validIssue) Future.failed(new ValidationException(List(new ValidationError("issue", "err.pullRequest.issue.invalid"))))
            else {
              PullRequestValidator.validate(updatedPullRequest).flatMap {
                case Right(pullRequest) => pullRequestRepository.update(pullRequest)
                case Left(errors) => Future.failed(new ValidationException(errors))
              }
            }
          }
        }
      }
    } yield pullRequest
  }

  /**
    * プルリクエスト更新のコメントを登録する
    *
    * @param oldPullRequest 更新前のプルリクエスト
    * @param updatedPullRequest 更新後のプルリクエスト
    * @param commentContent コメント本文
    * @param ctx ユーザーコンテキスト
    * @param io IOコンテキスト
    * @return 登録したコメント
    */
  def registerCommentWithPullRequestUpdated(oldPullRequest: PullRequest, updatedPullRequest: PullRequest, commentContent: Option[String])
                                           (implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[PullRequestComment] = {
    for {
      // Issue keys for the old and new links are resolved so the comment's changelog can show
      // them. A missing link gives None without a lookup.
      oldIssueKey <- oldPullRequest.issueId.map(issueRepository.issueKeyOfIssue(_).map(Some(_))).getOrElse(Future.successful(None))
      updatedIssueKey <- updatedPullRequest.issueId.map(issueRepository.issueKeyOfIssue(_).map(Some(_))).getOrElse(Future.successful(None))
      comment <- {
        val comment = PullRequestComment.pullRequestUpdatedComment(oldPullRequest, oldIssueKey, updatedPullRequest, updatedIssueKey, commentContent)
        // When the changelog is empty and no comment text was given, this fails with
        // NoUpdateException. That fails updatePullRequest after the pull request itself was
        // already written.
        if (comment.changelog.isEmpty && commentContent.isEmpty) Future.failed(new NoUpdateException(""))
        else pullRequestCommentRepository.add(comment)
      }
    } yield comment
  }

  private def registerNotificationWithPullRequestUpdated(activity: ProjectActivity, updatedPullRequest: PullRequest,
                                                         comment: PullRequestComment,
                                                         notifiedUsers: List[User], newAssigneeId: Option[UserId])
                                                        (implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[List[Notification]] = {
    // When nobody is to be notified and the assignee did not change, no records are written.
    if (notifiedUsers.nonEmpty || newAssigneeId.isDefined) {
      for {
        notifications <- Future.sequence(notifiedUsers.map { user =>
          notificationRepository.add(Notification.notifyPullRequestUpdated(
            projectActivityId = activity.id,
            pullRequest = updatedPullRequest,
            commentId = comment.id,
            receiver = user.id,
            sender = ctx.user.id)
          )
        })
        assigned <- newAssigneeId match {
          // A new assignee who is the acting user gets no assignment notice; for example,
          // reassigning a pull request to yourself gives Nil.
          case Some(userId) if userId != ctx.user.id =>
            val notification = Notification.notifyPullRequestAssigned(
              projectActivityId = activity.id,
              pullRequest = updatedPullRequest,
              commentId = comment.id,
              receiver = userId,
              sender = ctx.user.id
            )
            notificationRepository.add(notification).map{x => List(x)}
          case _ => Future.successful(Nil)
        }
      } yield notifications ++ assigned
    } else Future.successful(Nil)
  }

  /**
   * Loads the linked issue using the licence attribute. An unlinked pull request gives None
   * without any lookup.
   */
  private def resolveIssue(pullRequest: PullRequest)
                          (implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[Option[Issue]] = {
    pullRequest.issueId match {
      case Some(issueId) =>
        issueRepository.issueOfId(issueId, ctx.licence.attribute).map(Some(_))
      case None => Future.successful(None)
    }
  }

}
