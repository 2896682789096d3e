/*
 * Declares mail handling for issues, comments, wikis, pull requests, new users and errors. Every
 * method returns Unit, so callers get no result or delivery status back. All send methods except
 * sendErrorMail take an implicit UserContext. Update methods receive both the old and the new
 * entity.
 */
package backlog
package domain.model.mail

import backlog.domain.model.UserContext
import backlog.domain.model.git.GitRepository
import backlog.domain.model.issue.{Attachment, Comment, Issue}
import backlog.domain.model.project.Project
import backlog.domain.model.pullrequest.{PullRequest, PullRequestComment}
import backlog.domain.model.space.User
import backlog.domain.model.wiki.Wiki

trait MailService {
  /**
   * Takes the raw bytes of a received mail and needs no UserContext.
   */
  def analyzeIssuePostMail(mailSource: Array[Byte]): Unit

  def sendErrorMail(): Unit

  def sendAddUserMail(user: User, plainPassword: String)(
      implicit ctx: UserContext): Unit

  /**
   * Callers choose the recipients and pass them in as notified.
   */
  def sendAddIssueMail(
      issue: Issue,
      attachments: Seq[Attachment],
      project: Project,
      notified: Seq[User])(implicit ctx: UserContext): Unit

  def sendIssueUpdateMail(
      oldIssue: Issue,
      issue: Issue,
      comment: Comment,
      attachments: Seq[Attachment],
      project: Project,
      notified: Seq[User])(implicit ctx: UserContext): Unit

  def sendCommentMail(issue: Issue, comment: Comment, notified: Seq[User])(
      implicit ctx: UserContext): Unit

  /**
   * Has the same signature as sendCommentMail; only the name tells them apart.
   */
  def sendCommentNotifiedMail(issue: Issue, comment: Comment, notified: Seq[User])(
      implicit ctx: UserContext): Unit

  /**
   * Wiki mails take no project or notified list, unlike the issue and pull request mails.
   */
  def sendAddWikiMail(wiki: Wiki)(implicit ctx: UserContext): Unit

  def sendUpdateWikiMail(oldWiki: Wiki, wiki: Wiki)(
      implicit ctx: UserContext): Unit

  def sendAddPullRequestMail(
      pullRequest: PullRequest,
      gitRepository: GitRepository,
      project: Project,
      notified: Seq[User])(implicit ctx: UserContext): Unit

  def sendUpdatePullRequestMail(
      oldPullRequest: PullRequest,
      pullRequest: PullRequest,
      comment: PullRequestComment,
      gitRepository: GitRepository,
      project: Project,
      notified: Seq[User])(implicit ctx: UserContext): Unit

  def sendCommentPullRequestMail(
      pullRequest: PullRequest,
      comment: PullRequestComment,
      gitRepository: GitRepository,
      project: Project,
      notified: Seq[User])(implicit ctx: UserContext): Unit

}
