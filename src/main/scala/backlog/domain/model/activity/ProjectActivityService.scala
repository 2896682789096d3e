/*
 * Records project events as activities. Each public add method builds a ProjectActivity from
 * domain objects (issues, wikis, project users, pull requests, versions) through the matching
 * ProjectActivity factory, then passes it to registerActivity, which stores it through the
 * injected repository's add. The caller gets the repository's future unchanged. The service holds
 * no state besides the repository, so calls need no particular order. Each needs an implicit
 * IOContext and ExecutionContext in scope.
 */
package backlog.domain.model.activity

import javax.inject.{Inject, Singleton}

import backlog.domain.model.project.{Project, Version}
import backlog.domain.model.space.{User, UserId}

import scala.concurrent.{ExecutionContext, Future}
import backlog.domain.model.git.GitRepository
import backlog.domain.model.issue.{Attachment, Comment, Issue}
import backlog.domain.model.pullrequest.{PullRequest, PullRequestComment}
import backlog.domain.model.sharedfile.SharedFile
import backlog.domain.model.wiki.{Wiki, WikiAttachment, WikiHistory}
import backlog.support.IOContext

/**
 * Singleton scope means one instance, and so one repository, is shared by every caller; this is
 * harmless because the class keeps no mutable fields.
 */
@Singleton
class ProjectActivityService @Inject()(projectActivityRepository: ProjectActivityRepository) {

  // -------------------------------------------------------------------------
  def addIssueCreated(issue: Issue, attachments: Seq[Attachment])(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    // The activity is built before anything is stored, so if the factory throws, the exception
    // escapes this method directly instead of arriving as a failed Future.
    val newActivity = ProjectActivity.issueCreated(issue, attachments)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addIssueUpdated(oldIssue: Issue, updatedIssue: Issue, comment: Option[Comment], attachments: Seq[Attachment])(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    // Unlike addIssueCreated, the factory receives both the pre-update and the updated issue, plus
    // a comment that may be None when the update carried no comment.
    val newActivity = ProjectActivity.issueUpdated(oldIssue, updatedIssue, comment, attachments)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addIssueLinkedSharedFile(issue: Issue, sharedFiles: Seq[SharedFile])(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    // Every shared file in the sequence goes to one activity; an empty sequence is forwarded as
    // is, with no check here.
    val newActivity = ProjectActivity.issueLinkedSharedFile(issue, sharedFiles)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addIssueCommented(issue: Issue, attachments: Seq[Attachment], comment: Comment)(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    val newActivity = ProjectActivity.issueCommented(issue, attachments, comment)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addIssueDeleted(issue: Issue, createdUserId: Option[UserId])(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    // createdUserId is optional, so a deletion can be recorded with no acting user; the value is
    // forwarded unchanged.
    val newActivity = ProjectActivity.issueDeleted(issue, createdUserId)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addWikiCreated(wiki: Wiki)(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    val newActivity = ProjectActivity.wikiCreated(wiki)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addWikiUpdated(wiki: Wiki, oldWiki: Wiki, history: WikiHistory)(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    // Only history.version reaches the factory; no other part of the WikiHistory is passed on. The
    // argument order also flips here: the new wiki comes before oldWiki.
    val newActivity = ProjectActivity.wikiUpdated(wiki, oldWiki, history.version)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addWikiAttachmentCreated(wikiAttachment: WikiAttachment, wiki: Wiki)(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    val newActivity = ProjectActivity.wikiAttachmentCreated(wikiAttachment, wiki)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addWikiDeleted(wiki: Wiki, createdUserId: Option[UserId])(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    val newActivity = ProjectActivity.wikiDeleted(wiki, createdUserId)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addProjectUserAdded(project: Project, addedUsers: List[User], comment: Option[String], createdUserId: Option[UserId])(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    // Only project.id is forwarded, not the whole Project. The note and createdUserId may both be
    // None, and the whole list of added users goes into this single activity.
    val newActivity = ProjectActivity.projectUserAdded(project.id, addedUsers, comment, createdUserId)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addProjectUserDeleted(project: Project, deletedUsers: List[User], createdUserId: Option[UserId])(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    // Mirrors addProjectUserAdded but has no comment parameter; all deleted users share one
    // activity.
    val newActivity = ProjectActivity.projectUserDeleted(project.id, deletedUsers, createdUserId)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addIssueAddNotify(issue: Issue, comment: Comment)(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    val newActivity = ProjectActivity.issueAddNotify(issue, comment)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addPullRequestCreated(gitRepository: GitRepository, pullRequest: PullRequest, issue: Option[Issue])(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    // issue is optional, so a pull request with no linked issue still produces an activity.
    val newActivity = ProjectActivity.pullRequestCreated(gitRepository, pullRequest, issue)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addPullRequestUpdated(gitRepository: GitRepository, oldPullRequest: PullRequest, pullRequest: PullRequest, issue: Option[Issue], comment: PullRequestComment)(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    // The old pull request comes before the new one here, and the comment is required, not
    // optional as it is for issue updates.
    val newActivity = ProjectActivity.pullRequestUpdated(gitRepository, oldPullRequest, pullRequest, issue, comment)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addPullRequestCommented(gitRepository: GitRepository, pullRequest: PullRequest, issue: Option[Issue], comment: PullRequestComment)(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    val newActivity = ProjectActivity.pullRequestCommented(gitRepository, pullRequest, issue, comment)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addVersionCreated(version: Version)(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    val newActivity = ProjectActivity.versionCreated(version)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addVersionUpdated(oldVersion: Version, version: Version)(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    // The old version is the first argument and the new one the second, the reverse of
    // addWikiUpdated.
    val newActivity = ProjectActivity.versionUpdated(oldVersion, version)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  def addVersionDeleted(version: Version, createdUserId: Option[UserId])(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    // As with the issue and wiki deletions, the acting user is optional and forwarded unchanged.
    val newActivity = ProjectActivity.versionDeleted(version, createdUserId)
    registerActivity(newActivity)
  }

  // -------------------------------------------------------------------------
  private def registerActivity(activity: ProjectActivity)(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] = {
    // The single write path for every add method. The activity is not transformed, retried or
    // deduplicated here, so registering the same event twice calls add twice.
    projectActivityRepository.add(activity)
  }
}
