/*
 * Drives the issue-side services against mocked repositories and against job, mail and push ports.
 * CommentService is built from real NotificationService, AttachmentService and
 * ProjectActivityService instances, so a single addComment call is verified all the way down to
 * the notification, activity and disk-usage repositories. Work that lands after the returned
 * future (indexing, webhooks, mail and push) is verified with a timeout. The remaining tests cover
 * attachment limits, temporary-attachment ownership, notification recipients, workflow steps,
 * issue summaries, validation and recently viewed issues. In these calls the acting user is
 * member, as the updatedUser checks and the authorship tests show.
 */
package backlog.domain.model.issue

import java.time.LocalDate

import backlog.Fixture._
import backlog.domain.model.activity.{ ActivityType, ProjectActivity, ProjectActivityRepository, ProjectActivityService }
import backlog.domain.model.customfield.value.NumericValue
import backlog.domain.model.customfield.definition.NumericField
import backlog.domain.model.error.{ NoUpdateException, StorageLimitException, UnauthorizedOperationException, ValidationException }
import backlog.domain.model.job.JobService
import backlog.domain.model.licence.LicenceService
import backlog.domain.model.mail.MailService
import backlog.domain.model.notification.{ Notification, NotificationReason, NotificationRepository, NotificationService, NotifiedUserRepository }
import backlog.domain.model.project.{ Category, CategoryId, ProjectId, Status }
import backlog.domain.model.pullrequest.PullRequestAttachmentRepository
import backlog.domain.model.push.PushNotificationClient
import backlog.domain.model.space._
import backlog.domain.model.temp.{ TemporaryAttachment, TemporaryAttachmentId, TemporaryAttachmentRepository, TemporaryAttachmentService }
import backlog.domain.model.wiki.WikiAttachmentRepository
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito._

class IssueJobsTest {

  val comments      = port[CommentRepository]
  val issues        = port[IssueRepository]
  val users         = port[UserRepository]
  val notified      = port[NotifiedUserRepository]
  val notifications = port[NotificationRepository]
  val activities    = port[ProjectActivityRepository]
  val attachments   = port[AttachmentRepository]
  val temps         = port[TemporaryAttachmentRepository]
  val diskUsages    = port[DiskUsageRepository]
  val jobs          = port[JobService]
  val mail          = port[MailService]
  val push          = port[PushNotificationClient]

  val notificationService = new NotificationService(users, notifications)
  val licenceService = new LicenceService(issues, diskUsages, attachments, port[WikiAttachmentRepository], port[PullRequestAttachmentRepository])
  val attachmentService = new AttachmentService(new DiskUsageService(diskUsages, licenceTypes, licenceChangelogs),
                                                licenceService, attachments, temps)
  val service = new CommentService(attachmentService, jobs, new ProjectActivityService(activities), notificationService, mail, push,
                                   comments, notified, issues, users)

  // Answers with those of owner, member and user 3 whose ids appear in the second argument.
  // Notification and mail recipients are therefore exactly the requested ids that exist among
  // those users.
  when(users.allUsersOfProject(*, *)(*)).thenAnswer(inv =>
    ok(List(owner, member, user(3)).filter(u => inv.getArgument[Seq[UserId]](1).contains(u.id))))
  // Every disk-usage lookup finds nothing; the attachment tests then expect each change to be
  // written through add.
  when(diskUsages.optDiskUsagesOfProject(*, *)(*)).thenReturn(ok(None))

  /**
   * Builds comment 50 on issue 100 of project 10, written by owner unless another author is given.
   * The authorship test switches between owner and member to decide who may edit.
   */
  def stored(content: String, changelog: Seq[Changelog] = Nil, by: User = owner): Comment =
    Comment.create(IssueId(100), ProjectId(10), Some(content), changelog, Some(by)).copy(id = CommentId(50))

  /**
   * A temporary attachment with the given id and byte size, owned by member unless another owner
   * is passed. ownAttachmentsOfIds checks that ownership.
   */
  def temp(id: Int, size: Int, owner: UserId = member.id): TemporaryAttachment =
    TemporaryAttachment.create(s"file$id.txt", size, Some(Array[Byte](1)), owner).copy(id = TemporaryAttachmentId(id))

  @Test
  def addCommentStoresTouchesTheIssueAndNotifiesTheOthers(): Unit = {
    val comment = await(service.addComment(issue(), "Looks good", List(owner.id, member.id, UserId(3))))
    assertEquals(Some("Looks good"), comment.content)
    verify(issues).update(where[Issue](_.updatedUser.contains(member)))(*)
    verify(activities).add(where[ProjectActivity](_.activityType == ActivityType.IssueCommented))(*)
    // Three ids are requested, but member is the actor, so only owner and user 3 get a Commented
    // notification.
    verify(notifications, times(2)).add(where[Notification](n => n.reason == NotificationReason.Commented && n.receiver != member.id))(*)
    verify(jobs, timeout(2000)).queueIndexingIssueJob(IssueId(100))
    verify(jobs, timeout(2000)).queueRequestWebhookJob(any(classOf[ProjectActivity]))
    verify(mail, timeout(2000)).sendCommentMail(*, *, where[Seq[User]](_.map(_.id) == List(owner.id, UserId(3))))(*)
    verify(push, timeout(2000)).pushNotifiedUsers(*)(*)

    // Content that is only whitespace is refused with an IllegalArgumentException.
    assertTrue(failure(service.addComment(issue(), "   ")).isInstanceOf[IllegalArgumentException])
  }

  @Test
  def onlyTheAuthorEditsOrDeletesAndAChangelogCommentKeepsItsHistory(): Unit = {
    when(comments.commentOfId(CommentId(50))(io)).thenReturn(ok(stored("mine", by = member)))
    assertEquals(Some("edited"), await(service.updateComment(issue(), CommentId(50), "edited")).content)
    await(service.deleteComment(CommentId(50)))
    // A comment of member's without a changelog is removed outright.
    verify(comments).remove(where[Comment](_.id == CommentId(50)))(*)

    when(comments.commentOfId(CommentId(50))(io)).thenReturn(ok(stored("mine", List(Changelog("status", Some("b"), Some("a"))), member)))
    await(service.deleteComment(CommentId(50)))
    // When a changelog is present, deleting keeps the row with its content cleared, so the
    // recorded changes survive.
    verify(comments).update(where[Comment](c => c.content.isEmpty && c.changelog.nonEmpty))(*)

    when(comments.commentOfId(CommentId(50))(io)).thenReturn(ok(stored("theirs")))
    // stored defaults to owner as the author, so member may neither edit nor delete this comment.
    assertTrue(failure(service.updateComment(issue(), CommentId(50), "x")).isInstanceOf[UnauthorizedOperationException])
    assertTrue(failure(service.deleteComment(CommentId(50))).isInstanceOf[UnauthorizedOperationException])
  }

  @Test
  def notifyingOfACommentReachesOnlyThoseNotYetNotified(): Unit = {
    when(comments.commentOfId(CommentId(50))(io)).thenReturn(ok(stored("mine", by = member)))
    when(notified.allNotifiedUserOfComment(*)(*)).thenReturn(ok(Nil))
    await(service.addNotificationOfComment(issue(), CommentId(50), List(member.id, UserId(3))))
    verify(notifications).add(where[Notification](_.receiver == UserId(3)))(*)
    // member is among the requested ids but is the actor, so the mail goes to user 3 alone.
    verify(mail, timeout(2000)).sendCommentNotifiedMail(*, *, where[Seq[User]](_.map(_.id) == List(UserId(3))))(*)
  }

  @Test
  def historyCommentsCarryTheChangelog(): Unit = {
    // With no assignee and no notified users, there is nothing to record and no comment is made.
    assertEquals(None, await(service.addCommentWithIssueCreated(issue(), Nil, Nil)))
    val created = await(service.addCommentWithIssueCreated(issue(assignee = Some(member)), Nil, Nil)).get
    assertEquals(List(Changelog.fieldNotification), created.changelog.map(_.field))

    val old = issue()
    // Identical old and new issues fail with NoUpdateException instead of producing an empty
    // history comment.
    assertTrue(failure(service.addCommentWithIssueUpdated(old, old, Nil, None)).isInstanceOf[NoUpdateException])
    val updated = old.copy(summary = "New", status = Status.Closed, assignee = Some(member), dueDate = Some(LocalDate.of(2026, 12, 24)),
                           updatedUser = Some(member))
    val comment = await(service.addCommentWithIssueUpdated(old, updated, Nil, Some("done")))
    // The fields appear in a fixed order: summary, status, assigner, then limitDate, the changelog
    // name for the due date.
    assertEquals(List("summary", "status", "assigner", "limitDate"), comment.changelog.map(_.field).toList)
    // The due date is written as ISO text in the first value slot, and the other slot is None
    // because there was no earlier date.
    assertEquals(Changelog("limitDate", Some("2026-12-24"), None), comment.changelog.last)
    // The comment's author is taken from the updated issue's updatedUser.
    assertEquals(Some(member), comment.createdUser)
  }

  @Test
  def attachmentsStayWithinTheLicenceAndMoveDiskUsage(): Unit = {
    val added = await(attachmentService.addAttachments(issue(), List(temp(1, 300), temp(2, 200)), licence, member))
    assertEquals(List("file1.txt", "file2.txt"), added.map(_.name))
    // 300 and 200 bytes are recorded as a single issue-attachment disk usage of 500.
    verify(diskUsages).add(where[DiskUsage](u => u.amount == 500 && u.typeId == DiskUsageType.TypeIssueAttachment))(*)
    verify(temps).remove(TemporaryAttachmentId(1))(io)
    verify(temps).remove(TemporaryAttachmentId(2))(io)

    await(attachmentService.deleteAttachments(issue(), added, licence))
    // Deleting the same files records the negative amount, -500.
    verify(diskUsages).add(where[DiskUsage](_.amount == -500))(*)
  }

  @Test
  def attachmentsPastTheLicenceAreRefusedBeforeAnythingIsStored(): Unit = {
    // 1001 bytes is over the fixture licence's per-file size, so this fails before any count or
    // total is read.
    val bigFile = failure(attachmentService.addAttachments(issue(), List(temp(1, 1001)), licence, member))
    assertEquals("err.issue.attachment.contentLength", bigFile.getMessage)
    when(attachments.countAttachmentOfIssue(IssueId(100))(io)).thenReturn(ok(2))
    // 2 stored attachments plus 1 new one exceed a limit of 2.
    val tooMany = failure(attachmentService.addAttachments(issue(), List(temp(1, 1)), licence.copy(attachmentNumLimit = 2), member))
    assertEquals("error.issue.attachments.length", tooMany.getMessage)
    when(attachments.attachmentTotalSizeOfSpace(space.id)(io)).thenReturn(ok(900L))
    // 900 bytes stored plus 200 new exceed an attachment limit of 1000.
    val full = failure(attachmentService.addAttachments(issue(), List(temp(1, 200)), licence.copy(attachmentLimit = 1000), member))
    assertTrue(full.isInstanceOf[StorageLimitException])
    // None of the three refusals stored any attachment.
    verify(attachments, never()).add(*, *)(*)
  }

  @Test
  def temporaryAttachmentsMustAllBeFoundAndOwned(): Unit = {
    val service = new TemporaryAttachmentService(temps)
    val ids = List(TemporaryAttachmentId(1), TemporaryAttachmentId(2))
    when(temps.attachmentOfIdsAndUserId(ids, member.id)(io)).thenReturn(ok(List(temp(1, 1), temp(2, 1))))
    assertEquals(2, await(service.ownAttachmentsOfIds(ids)).size)
    when(temps.attachmentOfIdsAndUserId(ids, member.id)(io)).thenReturn(ok(List(temp(1, 1))))
    // With id 2 missing from the lookup, the message names id:2.
    assertTrue(failure(service.ownAttachmentsOfIds(ids)).getMessage.contains("id:2"))
    when(temps.attachmentOfIdsAndUserId(ids, member.id)(io)).thenReturn(ok(List(temp(1, 1), temp(2, 1, owner.id))))
    // Id 2 is found but owned by owner, which fails with NoSuchElementException.
    assertTrue(failure(service.ownAttachmentsOfIds(ids)).isInstanceOf[NoSuchElementException])
  }

  @Test
  def theAssigneeIsNotifiedApartAndNobodyOfTheirOwnAction(): Unit = {
    // owner is the actor and member is the assignee, who is notified separately, so user 3 is the
    // only one left.
    assertEquals(List(UserId(3)), await(notificationService.resolveNotifiedUsers(ProjectId(10), List(owner.id, member.id, UserId(3)), owner.id, Some(member.id))).map(_.id))
    val activity = ProjectActivity.issueCreated(issue(), Nil)
    val comment = stored("")
    val created = await(notificationService.addIssueCreatedNotification(activity, List(user(3)), issue = issue(assignee = Some(member)),
                                                                        comment = Some(comment), createdUserId = owner.id))
    // user 3 gets IssueCreated and the assignee member gets Assigned, in that order.
    assertEquals(List(NotificationReason.IssueCreated -> UserId(3), NotificationReason.Assigned -> member.id), created.map(n => n.reason -> n.receiver))
    // Without a comment, the notification carries no comment id.
    assertEquals(List(None), await(notificationService.addIssueCreatedNotification(activity, List(user(3)), issue = issue(), comment = None,
                                                                                   createdUserId = owner.id)).map(_.commentId))
    val selfAssigned = await(notificationService.addIssueUpdatedNotification(activity, issue(assignee = Some(owner)), comment, Nil,
                                                                             newAssigneeId = Some(owner.id), updatedUserId = owner.id))
    // The only candidate is the updater assigning themselves, so no notification is added.
    assertEquals(Nil, selfAssigned)
  }

  @Test
  def workflowRecordsCreationAndStatusSwitches(): Unit = {
    import workflow._
    val (items, steps) = (port[WorkItemRepository], port[StepRepository])
    val service = new WorkflowService(items, steps)
    await(service.issueCreated(issue()))
    verify(items).add(where[WorkItem](_.workItemId.contains(100)))(*)
    // Creating an issue stores work item 100, a Created step that is already ended, and an Open
    // step that follows it.
    verify(steps).add(where[Step](s => s.stepId.contains(Status.Created.id) && s.endDate.isDefined))(*)
    verify(steps).add(where[Step](s => s.previous.contains(Status.Created.id) && s.stepId.contains(Status.Open.id)))(*)

    val current = Step.switchStatus(issue(), Status.Created.id, Status.Open.id, None)
    when(steps.currentStep(WorkItemId(100))(io)).thenReturn(ok(current))
    val updated = issue().copy(status = Status.InProgress, updated = now.plusHours(1))
    await(service.switchStatus(issue(), updated))
    // Switching status ends the current Open step at the updated issue's time, then adds an
    // InProgress step after it.
    verify(steps).update(where[Step](_.endDate.contains(now.plusHours(1))))(*)
    verify(steps).add(where[Step](s => s.previous.contains(Status.Open.id) && s.stepId.contains(Status.InProgress.id)))(*)
  }

  @Test
  def summariesAreRegisteredPerCategoryAndRemovedWithNoneWhenThereIsNone(): Unit = {
    val (categories, milestones) = (port[IssueCategorySummaryRepository], port[IssueMilestoneSummaryRepository])
    val service = new IssueSummaryService(categories, milestones)
    val ui = Category.create("UI", ProjectId(10), createdUserId = None).copy(id = CategoryId(5))
    await(service.registerIssueSummary(issue().copy(category = List(ui))))
    verify(categories).add(where[IssueCategorySummary](_.categoryId.contains(CategoryId(5))))(*)
    await(service.deleteOldIssueSummary(issue()))
    // The fixture issue has no category and no milestone, so both summaries are removed under None
    // for project 10 and status Open.
    verify(categories).removeFirst(ProjectId(10), None, Status.Open)(io)
    verify(milestones).removeFirst(ProjectId(10), None, Status.Open)(io)
  }

  @Test
  def issueValidatorReportsEveryFieldAndCustomFieldRanges(): Unit = {
    // A numeric custom field whose value must lie between 1.0 and 10.0.
    val hours = NumericField.create(ProjectId(10), "Hours", Nil, "", false, Some(1.0), Some(10.0), createdUserId = owner.id)
    val bad = issue().copy(summary = " ", startDate = Some(LocalDate.of(2026, 2, 1)), dueDate = Some(LocalDate.of(2026, 1, 1)),
                           estimatedHours = Some(1000f), issueType = issueType(1, projectId = ProjectId(11)),
                           customFieldValues = List(NumericValue(hours, Some(11.0), None, None)))
    // Each key matches one fault: a blank summary, a start date after the due date, 1000 estimated
    // hours, an issue type of project 11 on a project 10 issue, and the value 11.0 above the
    // maximum of 10.0.
    assertEquals(List("err.issue.summary.length", "err.issue.invalid.datesRelation", "err.issue.estimatedHours.invalid",
                      "err.issue.issueType.invalid", "err.customField.value.invalidRange"),
                 await(IssueValidator(Nil).test(bad)).map(_.messageKey))
    assertEquals(Nil, await(IssueValidator(Nil).test(issue())))
  }

  @Test
  def recentlyViewedIssueIsMovedToTheFront(): Unit = {
    val (recentIssues, recentProjects) = (port[UserRecentIssueRepository], port[backlog.domain.model.project.UserRecentProjectRepository])
    await(new UserRecentlyViewedService(recentIssues, recentProjects).addRecentlyViewedIssue(issue()))
    // Both stale entries are removed before either new one is added, so the issue and its project
    // come back as fresh entries.
    val order = inOrder(recentIssues, recentProjects)
    order.verify(recentProjects).remove(member.id, ProjectId(10))(io)
    order.verify(recentIssues).remove(member.id, ProjectId(10), IssueId(100))(io)
    order.verify(recentProjects).add(*)(*)
    order.verify(recentIssues).add(where[UserRecentIssue](_.issueId == IssueId(100)))(*)
  }
}
