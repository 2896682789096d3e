/*
 * Tests pull request creation, update, attachment deletion and commenting, wiring the real
 * services over mocked repositories, Git client, mail and push. Class-level stubs make master and
 * feature the only branches, set the repository's highest number to 4, resolve owner, member and
 * user 3, accept any assignee as a project member and any issue as existing, and render messages
 * as all their arguments joined by spaces. The issue comment, symbolic ref, mail and webhook are
 * verified with timeouts because they may happen after the awaited call returns.
 */
package backlog.domain.model.pullrequest

import backlog.Fixture._
import backlog.domain.model.activity.{ ActivityType, ProjectActivity, ProjectActivityRepository, ProjectActivityService }
import backlog.domain.model.error.{ NoUpdateException, StorageLimitException, ValidationException }
import backlog.domain.model.git.{ GitClient, GitRefs }
import backlog.domain.model.issue._
import backlog.domain.model.job.JobService
import backlog.domain.model.licence.LicenceService
import backlog.domain.model.mail.MailService
import backlog.domain.model.notification.{ Notification, NotificationReason, NotificationRepository, NotificationService, NotifiedUserRepository }
import backlog.domain.model.push.PushNotificationClient
import backlog.domain.model.space._
import backlog.domain.model.temp.{ TemporaryAttachment, TemporaryAttachmentId, TemporaryAttachmentRepository }
import backlog.domain.model.wiki.WikiAttachmentRepository
import backlog.domain.model.project.ProjectUserRepository
import backlog.support.FlagQuery
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito._

class PullRequestServiceTest {

  val gitClient      = port[GitClient]
  val users          = port[UserRepository]
  val members        = port[ProjectUserRepository]
  val issues         = port[IssueRepository]
  val comments       = port[CommentRepository]
  val notifications  = port[NotificationRepository]
  val pullRequests   = port[PullRequestRepository]
  val prComments     = port[PullRequestCommentRepository]
  val maxNumbers     = port[MaxPullRequestNumberRepository]
  val prAttachments  = port[PullRequestAttachmentRepository]
  val files          = port[PullRequestAttachmentFileRepository]
  val temps          = port[TemporaryAttachmentRepository]
  val activities     = port[ProjectActivityRepository]
  val diskUsages     = port[DiskUsageRepository]
  val jobs           = port[JobService]
  val mail           = port[MailService]
  val push           = port[PushNotificationClient]

  /**
   * The notification, licence, disk usage, attachment and comment services are real, so their
   * effects show up on the mocked repositories.
   */
  val activityService     = new ProjectActivityService(activities)
  val notificationService = new NotificationService(users, notifications)
  val licenceService      = new LicenceService(issues, diskUsages, port[AttachmentRepository], port[WikiAttachmentRepository], prAttachments)
  val diskUsageService    = new DiskUsageService(diskUsages, licenceTypes, licenceChangelogs)
  val attachmentService   = new PullRequestAttachmentService(licenceService, diskUsageService, prAttachments, files, temps)
  val commentService      = new CommentService(new AttachmentService(diskUsageService, licenceService, port[AttachmentRepository], temps), jobs,
                                               activityService, notificationService, mail, push, comments, port[NotifiedUserRepository], issues, users)
  val service = new PullRequestService(gitClient, commentService, activityService, notificationService, jobs, mail, push, attachmentService,
                                       users, members, issues, notifications, pullRequests, prComments, maxNumbers, prAttachments)
  val commenting = new PullRequestCommentService(attachmentService, activityService, notificationService, jobs, mail, push, issues, prComments, notifications)

  // master and feature are the only known branches.
  when(gitClient.getRefs(*, *, *)(*)).thenReturn(ok(GitRefs(List("master", "feature"))))
  // The highest number so far is 4, so the next pull request must be 5.
  when(maxNumbers.optMaxPullRequestNumberOfRepository(repository.id)(io)).thenReturn(ok(Some(MaxPullRequestNumber.create(repository.id, None).copy(maxNumber = 4))))
  when(users.userOfId(member.id, FlagQuery.True)(io)).thenReturn(ok(member))
  // Returns those of owner, member and user 3 whose ids are in the requested list.
  when(users.allUsersOfProject(*, *)(*)).thenAnswer(inv => ok(List(owner, member, user(3)).filter(u => inv.getArgument[Seq[UserId]](1).contains(u.id))))
  when(members.isMemberOfProject(*, *)(*)).thenReturn(ok(true))
  when(issues.exist(*, *)(*)).thenReturn(ok(true))
  when(issues.issueOfId(IssueId(100), true)(io)).thenReturn(ok(issue()))
  when(issues.issueKeyOfIssue(IssueId(100))(io)).thenReturn(ok("PRJ-12"))
  // No attachments yet; a later stub raises this to 3 to reach the limit.
  when(prAttachments.countAttachmentOfPullRequest(*)(*)).thenReturn(ok(0))
  // Stored files land at /files/f1, the path attachments are expected to record.
  when(files.add(*, *, *, *, *)).thenReturn(ok("/files/f1"))
  // No disk-usage row exists, so usage changes are added as new rows.
  when(diskUsages.optDiskUsagesOfProject(*, *)(*)).thenReturn(ok(None))
  when(messages.apply(*[String], *[Seq[Any]]: _*)).thenAnswer(inv => inv.getArguments.mkString(" "))

  /**
   * Both branches exist in the stubbed refs; issue 100 is linked, member is assigned and user 3 is
   * listed.
   */
  def command = AddPullRequestCommand("Add cache", "desc", "master", "feature", Some(IssueId(100)), Some(member.id), List(UserId(3)))

  @Test
  def addingAPullRequestNumbersItNotifiesAndLinksTheIssue(): Unit = {
    // Created by owner, so member is notified as assignee by someone else.
    val added = await(service.addPullRequest(project(), repository, command)(context(login = owner), io, ec))
    // The number is the stored highest number plus one, 4 + 1 = 5.
    assertEquals((5, Some(member)), (added.number, added.assignee))
    verify(activities).add(where[ProjectActivity](_.activityType == ActivityType.PullRequestCreated))(*)
    verify(notifications).add(where[Notification](n => n.reason == NotificationReason.PullRequestAssigned && n.receiver == member.id))(*)
    // User 3 from the command's list gets a notification as well.
    verify(notifications).add(where[Notification](n => n.receiver == UserId(3)))(*)
    // The linked issue gets a comment naming PRJ/app#5 and the summary.
    verify(comments, timeout(2000)).add(where[Comment](_.content.exists(_.contains("PRJ/app#5 Add cache"))))(*)
    verify(gitClient, timeout(2000)).createSymbolicRef(*, *, *, *)(*)
    verify(jobs, timeout(2000).atLeastOnce()).queueRequestWebhookJob(where[ProjectActivity](_.activityType == ActivityType.PullRequestCreated))
  }

  @Test
  def aPullRequestNeedsKnownBranchesAndAMemberAssignee(): Unit = {
    // An unknown branch is refused, and the failure message is the message key.
    assertEquals("err.pullRequest.branch.notFound", failure(service.addPullRequest(project(), repository, command.copy(branch = "gone"))).getMessage)
    // From here membership checks fail, so the assignee is refused.
    when(members.isMemberOfProject(*, *)(*)).thenReturn(ok(false))
    assertEquals("err.pullRequest.assignee.invalid", failure(service.addPullRequest(project(), repository, command)).getMessage)
    // Neither refused request is stored.
    verify(pullRequests, never()).add(*)(*)
  }

  @Test
  def updatingNeedsAChangeAndRecordsItsChangelog(): Unit = {
    val pr = pullRequest()
    // A command with no fields set changes nothing and fails with NoUpdateException.
    assertTrue(failure(service.updatePullRequest(project(), repository, pr, UpdatePullRequestCommand())).isInstanceOf[NoUpdateException])
    // Some(Some(IssueId(100))) sets the issue link; the summary changes too.
    val updated = await(service.updatePullRequest(project(), repository, pr, UpdatePullRequestCommand(summary = Some("Add LRU cache"), issueId = Some(Some(IssueId(100))))))
    assertEquals(("Add LRU cache", Some(IssueId(100))), (updated.summary, updated.issueId))
    // The pull request comment records a changelog entry for summary.
    verify(prComments).add(where[PullRequestComment](_.changelog.map(_.field).contains("summary")))(*)
    verify(activities).add(where[ProjectActivity](_.activityType == ActivityType.PullRequestUpdated))(*)
    // The linked issue receives a comment about the new link.
    verify(comments, timeout(2000)).add(where[Comment](_.content.exists(_.contains("link"))))(*)
  }

  @Test
  def deletingAnAttachmentLeavesACommentAndReducesDiskUsage(): Unit = {
    // An attachment of size 40 named f1, with id 80, on pull request 60.
    val attachment = PullRequestAttachment.create(PullRequestId(60), TemporaryAttachment.create("f1", 40, None, member.id), None, Some(member))
      .copy(id = PullRequestAttachmentId(80))
    when(prAttachments.attachmentOfId(PullRequestId(60), PullRequestAttachmentId(80))(io)).thenReturn(ok(attachment))
    await(service.deleteAttachmentOfId(project(), repository, pullRequest(), PullRequestAttachmentId(80)))
    verify(prAttachments).remove(PullRequestAttachmentId(80))(io)
    // Usage is lowered by adding a row of -40, since no usage row exists for the project.
    verify(diskUsages).add(where[DiskUsage](_.amount == -40))(*)
    verify(files).remove(attachment, space.id, project().id, repository.id)
    // The comment's changelog keeps the deleted file name as its original value.
    verify(prComments).add(where[PullRequestComment](_.changelog.exists(_.originalValue.contains("f1"))))(*)
    verify(activities).add(where[ProjectActivity](_.activityType == ActivityType.PullRequestCommented))(*)
  }

  @Test
  def commentingStoresAttachmentsNotifiesAndRecordsTheActivity(): Unit = {
    // A temporary upload of size 10 owned by member.
    val temp = TemporaryAttachment.create("f1", 10, None, member.id).copy(id = TemporaryAttachmentId(1))
    when(temps.attachmentOfIdAndUserId(TemporaryAttachmentId(1), member.id)(io)).thenReturn(ok(temp))
    // owner and member are listed, yet only owner is expected among the mail recipients below.
    val comment = await(commenting.addPullRequestComment(project(), repository, pullRequest(), "LGTM", List(owner.id, member.id), List(temp.id)))
    // The comment keeps its text and gets one changelog entry, for attachment.
    assertEquals(("LGTM", List("attachment")), (comment.content, comment.changelog.map(_.field).toList))
    // The temporary upload becomes a pull request attachment at the stored path, and the temporary
    // row is removed.
    verify(prAttachments).update(where[PullRequestAttachment](_.path.contains("/files/f1")))(*)
    verify(temps).remove(TemporaryAttachmentId(1))(io)
    verify(notifications).add(where[Notification](n => n.reason == NotificationReason.PullRequestCommented && n.receiver == owner.id))(*)
    verify(mail, timeout(2000)).sendCommentPullRequestMail(*, *, *, *, where[Seq[User]](_.map(_.id) == List(owner.id)))(*)

    // With 3 attachments already and a limit of 3, one more fails with StorageLimitException.
    when(prAttachments.countAttachmentOfPullRequest(*)(*)).thenReturn(ok(3))
    assertTrue(failure(commenting.addPullRequestComment(project(), repository, pullRequest(), "x", Nil, List(temp.id))(context(lic = licence.copy(pullRequestAttachmentNumLimit = 3)), io, ec))
      .isInstanceOf[StorageLimitException])
  }
}
