/*
 * Tests WikiService and WikiAttachmentService against mocked repositories and job and mail
 * services. The real ProjectActivityService, LicenceService and DiskUsageService are wired over
 * those same mocks, so their side effects can be checked with verify. Default stubs say a name is
 * free, a page already has 3 history versions, there are no attachments and no disk-usage record;
 * single tests re-stub these where needed. The tests cover name and tag parsing, adding, updating
 * and deleting pages, and attachment limits and their effect on disk usage.
 */
package backlog.domain.model.wiki

import backlog.Fixture._
import backlog.domain.model.activity.{ ActivityType, ProjectActivity, ProjectActivityRepository, ProjectActivityService, ProjectActivityWikiContent }
import backlog.domain.model.error.{ StorageLimitException, ValidationException }
import backlog.domain.model.issue.AttachmentRepository
import backlog.domain.model.job.JobService
import backlog.domain.model.licence.LicenceService
import backlog.domain.model.mail.MailService
import backlog.domain.model.pullrequest.PullRequestAttachmentRepository
import backlog.domain.model.space.{ DiskUsage, DiskUsageRepository, DiskUsageService, DiskUsageType }
import backlog.domain.model.temp.{ TemporaryAttachment, TemporaryAttachmentId, TemporaryAttachmentRepository }
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito._

class WikiServiceTest {

  /**
   * Each port is a mock that the tests stub with when and check with verify.
   */
  val wikis        = port[WikiRepository]
  val histories    = port[WikiHistoryRepository]
  val tags         = port[TagRepository]
  val activities   = port[ProjectActivityRepository]
  val attachments  = port[WikiAttachmentRepository]
  val temps        = port[TemporaryAttachmentRepository]
  val diskUsages   = port[DiskUsageRepository]
  val jobs         = port[JobService]
  val mail         = port[MailService]

  /**
   * These services are real, so the calls they make land on the mocks above where the tests can
   * verify them.
   */
  val activityService = new ProjectActivityService(activities)
  val licenceService = new LicenceService(port[backlog.domain.model.issue.IssueRepository], diskUsages, port[AttachmentRepository], attachments, port[PullRequestAttachmentRepository])
  val attachmentService = new WikiAttachmentService(activityService, new DiskUsageService(diskUsages, licenceTypes, licenceChangelogs),
                                                    licenceService, jobs, attachments, temps)
  val service = new WikiService(activityService, attachmentService, jobs, mail, wikis, tags, histories)

  // These stubs run in the constructor. JUnit Jupiter builds a fresh instance for each test method
  // by default, so an override made in one test does not carry into another.
  when(wikis.existOfName(*, *)(*)).thenReturn(ok(false))
  // With 3 stored versions, the history written on add is version 4, as checked below.
  when(histories.countOfWiki(*)(*)).thenReturn(ok(3))
  when(attachments.countAttachmentOfWiki(*)(*)).thenReturn(ok(0))
  when(attachments.allAttachmentOfWiki(*)(*)).thenReturn(ok(Nil))
  when(diskUsages.optDiskUsagesOfProject(*, *)(*)).thenReturn(ok(None))

  @Test
  def addingAPageStoresItsTagsHistoryAndActivityAndQueuesItsJobs(): Unit = {
    // The leading bracketed words become the tags Spec and UI and are removed from the name.
    val page = Wiki.create(space.id, project().id, "[Spec][UI] Screens", Some("text"), Some(member.id))
    assertEquals(("Screens", List("Spec", "UI")), (page.name, page.tags.map(_.name)))
    // A bracketed word after the name is not a tag and stays in the name.
    val draft = Wiki.create(space.id, project().id, "[Spec] Screens [draft]", None, None)
    assertEquals(("Screens [draft]", List("Spec")), (draft.name, draft.tags.map(_.name)))
    await(service.addWiki(page, mailNotify = false))
    verify(wikis).add(page)(io)
    verify(histories).add(where[WikiHistory](_.version == 4))(*)
    verify(activities).add(where[ProjectActivity](_.activityType == ActivityType.WikiCreated))(*)
    // The job and webhook calls may happen after the returned future completes, so they are
    // verified with a wait of up to 2000 ms.
    verify(jobs, timeout(2000)).queueIndexingPageJob(page.id, JobPageUpdatedType.Created)
    verify(jobs, timeout(2000)).queueRequestWebhookJob(any(classOf[ProjectActivity]))
    // With mailNotify false, no mail is sent for the new page.
    verify(mail, never()).sendAddWikiMail(*)(*)

    // Once the name Screens is reported as taken in the project, adding the page fails with the
    // duplicated-name key.
    when(wikis.existOfName(page.projectId, "Screens")(io)).thenReturn(ok(true))
    assertEquals("err.wiki.name.duplicated", failure(service.addWiki(page, mailNotify = true)).getMessage)
  }

  @Test
  def updatingAPageRecordsTheContentDiff(): Unit = {
    val old = wiki()
    // The new content adds the line "added", and the diff stored in the activity must contain it.
    await(service.updateWiki(old.update(None, Some("line\nadded\n"), Some(member.id)), old, mailNotify = true))
    verify(activities).add(where[ProjectActivity](_.content.asInstanceOf[ProjectActivityWikiContent].diff.exists(_.contains("added"))))(*)
    // Tags the project no longer needs are cleared after the update.
    verify(tags).removeUnnecessaryTags(old.projectId)(io)
    verify(mail, timeout(2000)).sendUpdateWikiMail(*, *)(*)
  }

  @Test
  def deletingTheHomePageCreatesANewOne(): Unit = {
    // Deleting the home page removes it and adds a fresh default page with no content. The change
    // is logged as WikiUpdated, not WikiDeleted.
    val home = wiki(name = Wiki.defaultPageName)
    await(service.deleteWiki(home))
    verify(wikis).remove(home)(io)
    verify(wikis).add(where[Wiki](w => w.isDefaultPage && w.content.isEmpty))(*)
    verify(activities).add(where[ProjectActivity](_.activityType == ActivityType.WikiUpdated))(*)

    // An ordinary page gets a WikiDeleted activity instead.
    await(service.deleteWiki(wiki()))
    verify(activities).add(where[ProjectActivity](_.activityType == ActivityType.WikiDeleted))(*)
  }

  @Test
  def wikiAttachmentsStayWithinTheLicenceAndMoveDiskUsage(): Unit = {
    // Builds a temporary upload named f<id> with the given size and a fixed id, so later checks
    // can refer to it.
    def temp(id: Int, size: Int) = TemporaryAttachment.create(s"f$id", size, None, member.id).copy(id = TemporaryAttachmentId(id))
    // The two uploads total 100 + 250 = 350, recorded as a single disk-usage entry of the
    // wiki-attachment type.
    val added = await(attachmentService.add(List(temp(1, 100), temp(2, 250)), wiki(), licence))
    assertEquals(List("f1", "f2"), added.map(_.name))
    verify(diskUsages).add(where[DiskUsage](u => u.amount == 350 && u.typeId == DiskUsageType.TypeWikiAttachment))(*)
    // The temporary upload with id 2 is removed once it has become a wiki attachment.
    verify(temps).remove(TemporaryAttachmentId(2))(io)
    verify(jobs, timeout(2000)).queueRequestWebhookJob(any(classOf[List[ProjectActivity]]))

    // A single 1001-size file is rejected with the content-length key under the fixture licence.
    assertEquals("err.wiki.attachment.contentLength", failure(attachmentService.add(List(temp(3, 1001)), wiki(), licence)).getMessage)
    // Two attachments already exist and the limit is 2, so adding even a 1-size file raises
    // StorageLimitException.
    when(attachments.countAttachmentOfWiki(*)(*)).thenReturn(ok(2))
    assertTrue(failure(attachmentService.add(List(temp(3, 1)), wiki(), licence.copy(wikiAttachmentNumLimit = 2))).isInstanceOf[StorageLimitException])

    // Deleting by wiki removes both stored attachments and records -350, which reverses the
    // earlier +350.
    when(attachments.allAttachmentOfWiki(WikiId(30))(io)).thenReturn(ok(added))
    await(attachmentService.deleteByWiki(wiki(), licence))
    verify(attachments, times(2)).remove(*)(*)
    verify(diskUsages).add(where[DiskUsage](_.amount == -350))(*)
  }
}
