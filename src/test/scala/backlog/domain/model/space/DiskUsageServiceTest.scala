/*
 * Tests how disk usage is added to a project's existing row or starts a new one, how only
 * attachments made after the last plan change are subtracted, and how total usage becomes a whole
 * percentage of the licence's storage limit.
 */
package backlog.domain.model.space

import backlog.Fixture._
import backlog.domain.model.licence.{ LicenceChangelog, LicenceChangelogRepository }
import backlog.domain.model.project.ProjectId
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.mockito.Mockito._

class DiskUsageServiceTest {

  val diskUsages = port[DiskUsageRepository]
  val changelogs = port[LicenceChangelogRepository]
  val service    = new DiskUsageService(diskUsages, licenceTypes, changelogs)
  /**
   * Existing Git usage of 100 for project 10.
   */
  val usage      = DiskUsage.create(ProjectId(10), DiskUsageType.TypeGit, 100)

  @Test
  def usageIsAddedToTheProjectsRowOrStartsOne(): Unit = {
    when(diskUsages.optDiskUsagesOfProject(ProjectId(10), DiskUsageType.TypeGit)(io)).thenReturn(ok(Some(usage)))
    await(service.addDiskUsage(ProjectId(10), DiskUsageType.TypeGit, 50, licence))
    // 100 + 50 = 150 is written back to the existing row.
    verify(diskUsages).update(where[DiskUsage](_.amount == 150))(*)
    when(diskUsages.optDiskUsagesOfProject(ProjectId(10), DiskUsageType.TypeGit)(io)).thenReturn(ok(None))
    await(service.addSpaceUsage(ProjectId(10), DiskUsageType.TypeGit, 7))
    // With no row yet, a new row of 7 is added.
    verify(diskUsages).add(where[DiskUsage](_.amount == 7))(*)
    // A negative amount throws at once, before any future is returned.
    assertThrows(classOf[IllegalArgumentException], () => service.addDiskUsage(ProjectId(10), DiskUsageType.TypeGit, -1, licence))
  }

  @Test
  def onlyUsageMadeAfterTheLastPlanChangeIsReduced(): Unit = {
    when(diskUsages.optDiskUsagesOfProject(*, *)(*)).thenReturn(ok(None))
    val planChange = org.mockito.Mockito.mock(classOf[LicenceChangelog])
    when(planChange.changedOn).thenReturn(now)
    // The last plan change is stubbed as happening now.
    when(changelogs.optLastChangelogOfLicenceTypeIds(*, *)(*)).thenReturn(ok(Some(planChange)))
    val before = issue().addAttachment(backlog.domain.model.temp.TemporaryAttachment.create("a", 30, None, member.id), None, now.minusDays(1))
    val after  = issue().addAttachment(backlog.domain.model.temp.TemporaryAttachment.create("b", 40, None, member.id), None, now.plusDays(1))
    // Attachment a (30) predates the change and b (40) follows it, so only 40 is subtracted.
    await(service.reduceDiskUsage(ProjectId(10), List(before, after), DiskUsageType.TypeIssueAttachment, licence))
    verify(diskUsages).add(where[DiskUsage](_.amount == -40))(*)
  }

  @Test
  def theRateIsAPercentOfTheCapacityAndAtLeastOneForAnyUse(): Unit = {
    // Usage is 1234 on the first call and 1 on every later call.
    when(diskUsages.spaceUsage(space.id)(io)).thenReturn(ok(1234L), ok(1L))
    assertEquals(0, await(service.calcTotalDiskUsageRate(space, licence)))
    // 1234 of 10000 is 12.34 percent, truncated to 12.
    assertEquals(12, await(service.calcTotalDiskUsageRate(space, licence.copy(storageLimit = 10000))))
    // 1 of 10000 is 0.01 percent, yet any use reports at least 1.
    assertEquals(1, await(service.calcTotalDiskUsageRate(space, licence.copy(storageLimit = 10000))))
  }
}
