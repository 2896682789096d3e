/*
 * Checks LicenceService's limit checks against stubbed counts and totals; each check fails with
 * its own message key or with a StorageLimitException. The licence's own trial, plan and
 * disk-usage predicates are covered too, as is PackageLicence.get on keys it cannot read.
 */
package backlog.domain.model.licence

import backlog.Fixture._
import backlog.domain.model.error.{ StorageLimitException, ValidationException }
import backlog.domain.model.issue.{ AttachmentRepository, IssueId, IssueRepository }
import backlog.domain.model.project.ProjectId
import backlog.domain.model.pullrequest.{ PullRequestAttachmentRepository, PullRequestId }
import backlog.domain.model.space.DiskUsageRepository
import backlog.domain.model.temp.TemporaryAttachment
import backlog.domain.model.wiki.{ WikiAttachmentRepository, WikiId }
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.mockito.Mockito._

class LicenceServiceTest {

  val (issues, diskUsages, attachments, wikiAttachments, prAttachments) =
    (port[IssueRepository], port[DiskUsageRepository], port[AttachmentRepository], port[WikiAttachmentRepository], port[PullRequestAttachmentRepository])
  val service = new LicenceService(issues, diskUsages, attachments, wikiAttachments, prAttachments)

  /**
   * A temporary attachment of the given size without content, owned by member.
   */
  def temp(size: Int) = TemporaryAttachment.create("f", size, None, member.id)

  @Test
  def issuesAreLimitedByTheLicence(): Unit = {
    when(issues.countIssuesOfProject(ProjectId(10))(io)).thenReturn(ok(100))
    assertTrue(await(service.canAddIssue(licence, ProjectId(10))))
    // With 100 issues stored, a limit of 100 refuses and a limit of 101 allows, so the count must
    // stay below the limit.
    assertFalse(await(service.canAddIssue(licence.copy(issueLimit = 100), ProjectId(10))))
    assertTrue(await(service.canAddIssue(licence.copy(issueLimit = 101), ProjectId(10))))
  }

  @Test
  def eachCheckRefusesPastItsLimitWithItsOwnException(): Unit = {
    when(attachments.countAttachmentOfIssue(IssueId(1))(io)).thenReturn(ok(5))
    await(service.testAttachmentNumLimit(licence.copy(attachmentNumLimit = 8), IssueId(1), 3))
    // 5 stored plus 3 new is allowed at a limit of 8 but refused at 7.
    assertEquals("error.issue.attachments.length", failure(service.testAttachmentNumLimit(licence.copy(attachmentNumLimit = 7), IssueId(1), 3)).getMessage)

    // A wiki file of 1001 bytes fails as a ValidationException carrying the key, while a
    // pull-request file fails with the key as its message. Exactly 1000 bytes is allowed.
    assertEquals("err.wiki.attachment.contentLength", failure(service.testWikiAttachmentSize(licence, List(temp(1001)))).asInstanceOf[ValidationException].errors.head.messageKey)
    assertEquals("err.pullRequest.attachment.contentLength", failure(service.testPullRequestAttachmentSize(licence, List(temp(1001)))).getMessage)
    await(service.testPullRequestAttachmentSize(licence, List(temp(1000))))

    when(wikiAttachments.countAttachmentOfWiki(WikiId(1))(io)).thenReturn(ok(4))
    val wikiFull = failure(service.testWikiAttachmentNumLimit(licence.copy(wikiAttachmentNumLimit = 4), WikiId(1), 1)).asInstanceOf[StorageLimitException]
    // 4 stored plus 1 new exceed a limit of 4, and usage reports only the 4 already stored.
    assertEquals((4L, 4L), (wikiFull.limit, wikiFull.usage))
    when(prAttachments.countAttachmentOfPullRequest(PullRequestId(1))(io)).thenReturn(ok(1))
    // 1 stored plus 1 new equals the limit of 2 and is allowed.
    await(service.testPullRequestAttachmentNum(licence.copy(pullRequestAttachmentNumLimit = 2), PullRequestId(1), 1))

    when(diskUsages.spaceUsage(space.id)(io)).thenReturn(ok(900L))
    await(service.testDiskUsageLimit(licence.copy(storageLimit = 1000), 100))
    // 900 used plus 100 reaches exactly 1000 and is allowed, while 101 is refused.
    assertTrue(failure(service.testDiskUsageLimit(licence.copy(storageLimit = 1000), 101)).isInstanceOf[StorageLimitException])
    when(attachments.attachmentTotalSizeOfSpace(space.id)(io)).thenReturn(ok(50L))
    // 50 stored plus 11 exceed 60, and usage reports the 50 already stored.
    assertEquals(50L, failure(service.testAttachmentTotalSize(licence.copy(attachmentLimit = 60), 11)).asInstanceOf[StorageLimitException].usage)
  }

  @Test
  def trialsAndPlansAreToldApart(): Unit = {
    val trial = licence.copy(trialExpiryDate = Some(now.plusYears(100)))
    // A trial that expires a century from now counts as a trial, with remaining days of Some(-1).
    assertEquals((true, Some(-1)), (trial.isTrial, trial.trialRemainingDays))
    val ending = licence.copy(trialExpiryDate = Some(java.time.ZonedDateTime.now.plusDays(3).plusHours(12)))
    // Three and a half days ahead gives Some(3).
    assertEquals(Some(3), ending.trialRemainingDays)
    val expired = licence.copy(trialExpiryDate = Some(now.minusYears(1)))
    assertEquals((false, true, None), (expired.isTrial, expired.isTrialExpired, expired.trialRemainingDays))
    assertTrue(licence.copy(licenceTypeId = LicenceTypeId.FREE_LICENCE_TYPE_ID).isFreeLicence)
    assertFalse(licence.isPackageLicence)
    // The fixture licence accepts a terabyte. With a storage limit of 10, the pair 5 and 6 is
    // refused.
    assertTrue(licence.checkAddDiskUsageOf(1L << 40, 1) && !licence.copy(storageLimit = 10).checkAddDiskUsageOf(5, 6))
  }

  @Test
  def aPackageKeyThatCannotBeReadIsRefused(): Unit = {
    val packaged = licence.copy(licenceTypeId = LicenceTypeId.PACKAGE_LICENCE_TYPE_ID_2, licenceKey = Some("not a key"))
    // A package licence type whose key cannot be read throws in both cases below.
    assertThrows(classOf[Exception], () => PackageLicence.get(packaged))
    assertThrows(classOf[Exception], () => PackageLicence.get(packaged.copy(licenceKey = Some("00112233445566778899aabbccddeeff"))))
    // A key on a licence that is not a package type, or a package type without a key, gives None.
    assertEquals(None, PackageLicence.get(licence.copy(licenceKey = Some("00112233445566778899aabbccddeeff"))))
    assertEquals(None, PackageLicence.get(packaged.copy(licenceKey = None)))
  }
}
