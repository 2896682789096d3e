/*
 * Adds a comment to a pull request and spreads the result to activity, notifications, webhooks,
 * mail and push. addPullRequestComment chains the stored steps into one Future: attachments first,
 * then the comment, then the linked issue, then the activity. After that it resolves receivers and
 * stores one notification for each receiver. Webhook, mail and push start only after all of these
 * steps succeed, and nothing waits for them. The caller gets back only the saved comment.
 */
package backlog.domain.model.pullrequest

import javax.inject.{Inject, Singleton}

import backlog.domain.model._
import backlog.domain.model.activity.{ProjectActivity, ProjectActivityService}
import backlog.domain.model.git.GitRepository
import backlog.domain.model.issue.{Issue, IssueRepository}
import backlog.domain.model.job.JobService
import backlog.domain.model.mail.MailService
import backlog.domain.model.notification._
import backlog.domain.model.project.Project
import backlog.domain.model.push.PushNotificationClient
import backlog.domain.model.space.{User, UserId}
import backlog.domain.model.temp.TemporaryAttachmentId
import backlog.support.IOContext

import scala.concurrent.{ExecutionContext, Future}

@Singleton
class PullRequestCommentService @Inject()(
    pullRequestAttachmentService: PullRequestAttachmentService,
    projectActivityService: ProjectActivityService,
    notificationService: NotificationService,
    jobService: JobService,
    mailService: MailService,
    pushNotificationClient: PushNotificationClient,
    issueRepository: IssueRepository,
    pullRequestCommentRepository: PullRequestCommentRepository,
    notificationRepository: NotificationRepository) {

  def addPullRequestComment(
      project: Project,
      repository: GitRepository,
      pullRequest: PullRequest,
      content: String,
      notifiedUserId: List[UserId] = Nil,
      attachmentId: List[TemporaryAttachmentId] = Nil)(implicit ctx: UserContext,
                                                       io: IOContext,
                                                       ec: ExecutionContext): Future[PullRequestComment] = {
    // The order of steps matters. pullRequest.addComment needs the stored attachments. The
    // activity needs both the comment and the issue. Each notification needs activity.id. If any
    // step fails, none of the later steps run.
    val result = for {
      attachments <- pullRequestAttachmentService.addAttachments(pullRequest,
                                                                 attachmentId,
                                                                 ctx.licence,
                                                                 ctx.user)
      comment <- pullRequestCommentRepository.add(
        pullRequest.addComment(content, attachments, Some(ctx.user)))
      issue         <- resolveIssue(pullRequest)
      activity      <- projectActivityService.addPullRequestCommented(repository, pullRequest, issue, comment)
      notifiedUsers <- notificationService.resolveNotifiedUsers(pullRequest.projectId, notifiedUserId, ctx.user.id)
      _             <- registerNotificationWithPullRequestCommented(activity, pullRequest, comment, notifiedUsers)
    } yield (comment, activity, notifiedUsers)

    // This callback runs only when every step above succeeded, so a failed comment sends no
    // webhook, mail or push. Its errors go to the execution context, not to the returned Future.
    result.foreach {
      case (comment, activity, notifiedUsers) =>
        jobService.queueRequestWebhookJob(activity)
        mailService.sendCommentPullRequestMail(pullRequest,
                                               comment,
                                               repository,
                                               project,
                                               notifiedUsers)
        pushNotificationClient.pushNotifiedUsers(notifiedUsers)
    }

    // Returns the same Future as the chain, so the caller sees any step's failure. It can complete
    // while webhook, mail or push are still running.
    result.map(_._1)
  }

  private def registerNotificationWithPullRequestCommented(
      activity: ProjectActivity,
      pullRequest: PullRequest,
      comment: PullRequestComment,
      notifiedUsers: List[User])(implicit ctx: UserContext,
                                 io: IOContext,
                                 ec: ExecutionContext): Future[List[Notification]] = {
    // With no receivers this finishes at once with Nil and stores nothing. Otherwise it builds one
    // notification per user, sent by the current user. Future.sequence keeps the order of the
    // receivers and fails if any add fails.
    if (notifiedUsers.nonEmpty) {
      Future.sequence(notifiedUsers.map { user =>
        val notification = Notification.notifyPullRequestCommented(projectActivityId = activity.id,
                                                                   pullRequest = pullRequest,
                                                                   comment = comment,
                                                                   receiver = user.id,
                                                                   sender = ctx.user.id)
        notificationRepository.add(notification)
      })
    } else {
      Future.successful(Nil)
    }
  }

  private def resolveIssue(pullRequest: PullRequest)(implicit ctx: UserContext,
                                                     io: IOContext,
                                                     ec: ExecutionContext): Future[Option[Issue]] = {
    // A pull request with no linked issue gives None without a lookup. With Some(id), the issue is
    // loaded using the context's licence attribute and wrapped in Some.
    pullRequest.issueId match {
      case Some(issueId) =>
        issueRepository.issueOfId(issueId, ctx.licence.attribute).map(Some(_))
      case None => Future.successful(None)
    }
  }

}
