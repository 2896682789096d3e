/*
 * Keeps per-project disk usage records in step with storage changes and reports space-wide usage
 * against the licence's storage limit. Growth goes through addDiskUsage and shrinkage through
 * reduceDiskUsage. Both end in addSpaceUsage, which updates the project's record for that usage
 * type or creates one. Whether attachments count depends on the licence type, which is looked up
 * on every call.
 */
package backlog.domain.model.space

import javax.inject.{Inject, Singleton}

import backlog.domain.model.licence.{Licence, LicenceChangelogRepository, LicenceTypeRepository}
import backlog.domain.model.project.ProjectId
import backlog.support.IOContext

import scala.concurrent.{ExecutionContext, Future}

@Singleton
class DiskUsageService @Inject()(
    diskUsageRepository: DiskUsageRepository, licenceTypeRepository: LicenceTypeRepository,
    licenceChangelogRepository: LicenceChangelogRepository
) {
  /**
   * Supplies the numerator for calcTotalDiskUsageRate.
   */
  def spaceUsage(spaceId: SpaceId)(implicit io: IOContext, executor: ExecutionContext): Future[Long] =
    diskUsageRepository.spaceUsage(spaceId)

  def spaceUsageOf(spaceId: SpaceId, typeId: DiskUsageType)(implicit io: IOContext, executor: ExecutionContext): Future[Long] =
    diskUsageRepository.spaceUsageOf(spaceId, typeId)

  def addSpaceUsage(projectId: ProjectId, diskUsageType: DiskUsageType, addition: Long)
                   (implicit io: IOContext, executor: ExecutionContext): Future[Unit] = {
    // A missing record is created from the addition as passed, including a negative one coming
    // from reduceDiskUsage.
    diskUsageRepository.optDiskUsagesOfProject(projectId, diskUsageType).flatMap {
      case Some(diskUsage) => diskUsageRepository.update(diskUsage.addUsage(addition))
      case None => diskUsageRepository.add(DiskUsage.create(projectId, diskUsageType, addition))
    }.map { _ => () }
  }

  def addDiskUsage(projectId: ProjectId, diskUsageType: DiskUsageType, additionalSize: Long, licence: Licence)
                  (implicit io: IOContext, executor: ExecutionContext): Future[Unit] = {
    // Only growth is accepted here: a negative size throws IllegalArgumentException before any
    // lookup, and reductions go through reduceDiskUsage instead.
    require(additionalSize >= 0)
    for {
      licenceType <- licenceTypeRepository.licenceTypeOfId(licence.licenceTypeId)
      _ <-
        if (licenceType.isAttachmentIncludeSpaceDiskUsage || !diskUsageType.isAttachment) {
          addSpaceUsage(projectId, diskUsageType, additionalSize)
        } else {
          Future.successful(())
        }
    } yield ()
  }

  def reduceDiskUsage(
      projectId: ProjectId, useDisks: List[UseDisk], diskUsageType: DiskUsageType, licence: Licence)
      (implicit io: IOContext, executor: ExecutionContext): Future[Unit] = {
    for {
      // Each use disk is checked concurrently, and one that doesn't qualify contributes 0; sizes
      // 10 and 5 with only the first qualifying subtract 10.
      reduces <- Future.sequence(useDisks.map { useDisk =>
        needReduceDiskUsage(useDisk, licence).map { reduced => if (reduced) useDisk.useSize else 0 }
      })
      // The total is applied as one negative addition, so an empty list still calls addSpaceUsage
      // with 0.
      _ <- addSpaceUsage(projectId, diskUsageType, -reduces.sum)
    } yield ()
  }

  // A usage counts only if it was created after the last change to a former plan (or no such change exists)
  def needReduceDiskUsage(useDisk: UseDisk, licence: Licence)
                         (implicit io: IOContext, executor: ExecutionContext): Future[Boolean] = {
    // Licence types that don't count attachments yield false, so nothing is subtracted for them.
    licenceTypeRepository.licenceTypeOfId(licence.licenceTypeId).flatMap {
      case licenceType if licenceType.isAttachmentIncludeSpaceDiskUsage =>
        for {
          // A usage created exactly at the changelog's changedOn is not after it, so it doesn't
          // count.
          allFormerLicenceTypeIds <- licenceTypeRepository.allLicenceType().map { allLicenceType =>
            for (a <- allLicenceType if a.isFormerPlan) yield a.id
          }
          changelog <- licenceChangelogRepository.optLastChangelogOfLicenceTypeIds(licence.spaceId, allFormerLicenceTypeIds)
        } yield changelog.isEmpty || changelog.exists(a => useDisk.created.isAfter(a.changedOn))
      case _ =>
        Future.successful(false)
    }
  }

  def calcTotalDiskUsageRate(space: Space, licence: Licence)(implicit io: IOContext, executor: ExecutionContext): Future[Int] = {
    val limit = licence.storageLimit
    // A zero limit yields 0% rather than dividing by zero.
    if (limit == 0) Future.successful(0) else {
      spaceUsage(space.id).map { usage =>
        // Integer division truncates: usage 1,500 against limit 100,000 gives 1, and usage 50
        // gives 0 before the adjustment below.
        val rate = (usage * 100) / limit
        // any non-zero usage shows at least 1%
        if (rate == 0 && usage > 0) 1 else rate.toInt
      }
    }
  }
}
