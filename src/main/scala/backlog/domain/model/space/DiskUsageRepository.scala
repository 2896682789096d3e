/*
 * Declares asynchronous storage for DiskUsage records, which are found by a project or a list of
 * projects, with space-wide totals that can be narrowed to one DiskUsageType; each call takes an
 * implicit IOContext and returns a Future.
 */
package backlog.domain.model.space

import backlog.domain.model.project.ProjectId
import backlog.support.IOContext

import scala.concurrent.Future

trait DiskUsageRepository {
  def spaceUsage(spaceId: SpaceId)(implicit io: IOContext): Future[Long]

  def spaceUsageOf(spaceId: SpaceId, typeId: DiskUsageType)(implicit io: IOContext): Future[Long]

  def allDiskUsagesOfProjectId(projectId: ProjectId)(implicit io: IOContext): Future[List[DiskUsage]]

  def allDiskUsagesOfProjectIds(projectIds: Seq[ProjectId])(implicit io: IOContext): Future[List[DiskUsage]]

  /**
   * Yields None when the project has no record of that type, so a caller can pick add or update.
   */
  def optDiskUsagesOfProject(projectId: ProjectId, diskUsageType: DiskUsageType)(implicit io: IOContext): Future[Option[DiskUsage]]

  def add(diskUsage: DiskUsage)(implicit io: IOContext): Future[DiskUsage]

  def update(diskUsage: DiskUsage)(implicit io: IOContext): Future[DiskUsage]

  def clearDiskUsageOfProjectAndType(projectId: ProjectId, diskUsageType: DiskUsageType)(implicit io: IOContext): Future[Unit]
}
