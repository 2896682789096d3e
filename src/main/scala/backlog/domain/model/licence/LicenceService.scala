/*
 * Checks a space's licence limits before issues or attachments are added. Most checks read the
 * current count or usage from a repository, add the proposed amount, and ask the Licence whether
 * the total fits. Failures are thrown inside the for-yield, so they surface as a failed Future.
 * The per-file size checks query nothing and return an already completed Future. canAddIssue
 * reports a Boolean instead of failing.
 */
package backlog.domain.model.licence

import javax.inject.{ Inject, Singleton }
import backlog.domain.model.error.{ ValidationError, ValidationException, StorageLimitException }
import backlog.domain.model.issue.AttachmentRepository
import backlog.domain.model.issue.{ IssueRepository, IssueId }
import backlog.domain.model.project.ProjectId
import backlog.domain.model.pullrequest.{ PullRequestId, PullRequestAttachmentRepository }
import backlog.domain.model.space.DiskUsageRepository
import backlog.domain.model.temp.TemporaryAttachment
import backlog.domain.model.wiki.{ WikiId, WikiAttachmentRepository }
import backlog.support.IOContext
import scala.concurrent.{ ExecutionContext, Future }

@Singleton
class LicenceService @Inject()(
    issueRepository: IssueRepository,
    diskUsageRepository: DiskUsageRepository,
    attachmentRepository: AttachmentRepository,
    wikiAttachmentRepository: WikiAttachmentRepository,
    pullRequestAttachmentRepository: PullRequestAttachmentRepository
) {

  def canAddIssue(licence: Licence, projectId: ProjectId)(implicit io: IOContext, executor: ExecutionContext): Future[Boolean] =
    // An issueLimit of 0 means no limit, so no count is queried. Otherwise, with a limit of 100, a
    // project holding 99 issues gives true and one holding 100 gives false.
    if (licence.issueLimit == 0)
      Future successful true
    else
      for {
        count <- issueRepository countIssuesOfProject projectId
      } yield count < licence.issueLimit

  def testAttachmentNumLimit(licence: Licence, issueId: IssueId, additionalCount: Int)(implicit io: IOContext, executor: ExecutionContext): Future[Unit] =
    (additionalCount > 0 && !licence.isAttachmentNumUnlimited) match {
      case true =>
        for {
          count <- attachmentRepository countAttachmentOfIssue issueId
        } yield {
          // The proposed total is checked, not the current count alone: 4 existing plus 2 new
          // passes 6 to checkAttachmentNumLimit.
          if (!licence.checkAttachmentNumLimit(count + additionalCount)) {
            throw new IllegalArgumentException("error.issue.attachments.length")
          }
        }
      // No repository call is made when nothing is being added (zero or negative count) or when
      // the licence has no attachment-number limit.
      case _ => Future successful Unit
    }

  def testAttachmentTotalSize(licence: Licence, additionalTotalSize: Long)(implicit io: IOContext, executor: ExecutionContext): Future[Unit] =
    (additionalTotalSize > 0 && !licence.isAttachmentUnlimited) match {
      case true =>
        for {
          spaceAttachmentUsage <- attachmentRepository attachmentTotalSizeOfSpace licence.spaceId
        } yield {
          // The space-wide usage plus the new bytes is checked, so one space's attachments across
          // all issues share a single limit.
          if (!licence.checkAttachmentLimit(spaceAttachmentUsage + additionalTotalSize)) {
            // The exception reports the usage before this upload, without additionalTotalSize.
            throw new StorageLimitException(licence.attachmentLimit, spaceAttachmentUsage, "")
          }
        }
      case _ => Future successful Unit
    }

  def testAttachmentSize(licence: Licence, temporaryAttachments: List[TemporaryAttachment]): Future[Unit] =
    // forall is true for an empty list, so no attachments always succeeds. A single oversized file
    // fails the whole batch.
    temporaryAttachments.forall(t => licence.checkAttachmentLimitPerFile(t.size)) match {
      case true  => Future successful Unit
      case false => Future failed new ValidationException(List(ValidationError("attachment", "err.issue.attachment.contentLength")))
    }

  def testWikiAttachmentSize(licence: Licence, temporaryAttachments: List[TemporaryAttachment]): Future[Unit] = {
    temporaryAttachments.forall(t => licence.checkWikiAttachmentLimitPerFile(t.size)) match {
      case true  => Future successful Unit
      case false => Future failed new ValidationException(List(ValidationError("attachment", "err.wiki.attachment.contentLength")))
    }
  }

  def testPullRequestAttachmentSize(licence: Licence, temporaryAttachments: List[TemporaryAttachment]): Future[Unit] = {
    temporaryAttachments.forall(t => licence.checkPullRequestAttachmentLimitPerFile(t.size)) match {
      case true  => Future successful Unit
      case false => Future failed new ValidationException(List(ValidationError("attachment", "err.pullRequest.attachment.contentLength")))
    }
  }

  def testWikiAttachmentNumLimit(licence: Licence, wikiId: WikiId, additionalCount: Int)(implicit io: IOContext, executor: ExecutionContext): Future[Unit] =
    // Unlike the issue attachment check, this always queries the repository, even for a zero count
    // or an unlimited licence.
    for {
      count <- wikiAttachmentRepository countAttachmentOfWiki wikiId
    } yield {
      if (!licence.checkWikiAttachmentNumLimit(count + additionalCount)) {
        // The reported count excludes additionalCount.
        throw new StorageLimitException(licence.wikiAttachmentNumLimit, count, "")
      }
    }

  def testPullRequestAttachmentNum(licence: Licence, pullRequestId: PullRequestId, additionalCount: Int)(implicit io: IOContext, executor: ExecutionContext): Future[Unit] =
    for {
      count <- pullRequestAttachmentRepository countAttachmentOfPullRequest pullRequestId
    } yield {
      if (!licence.checkPullRequestAttachmentNumLimit(count + additionalCount)) {
        throw new StorageLimitException(licence.pullRequestAttachmentNumLimit, count, "")
      }
    }

  def testDiskUsageLimit(licence: Licence, additionalTotalSize: Long)(implicit io: IOContext, executor: ExecutionContext): Future[Unit] =
    (additionalTotalSize > 0 && !licence.isStorageUnlimited) match {
      case true =>
        for {
          usage <- diskUsageRepository spaceUsage licence.spaceId
        } yield {
          // Usage and the addition go to the Licence separately rather than as a sum, leaving the
          // comparison to checkAddDiskUsageOf.
          if (!licence.checkAddDiskUsageOf(usage, additionalTotalSize)) {
            throw new StorageLimitException(licence.storageLimit, usage, "")
          }
        }
      case _ => Future successful Unit
    }

}
