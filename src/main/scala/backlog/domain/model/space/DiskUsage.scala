/*
 * Holds one amount for a given project and usage type, and stamps the time of each change.
 */
package backlog.domain.model.space

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.time.Now

case class DiskUsage(
  projectId: ProjectId,
  typeId: DiskUsageType,
  amount: Long,
  updated: ZonedDateTime)
{
  /**
   * Returns a new copy instead of changing this one; a negative addition lowers the amount, and
   * updated is reset to Now.
   */
  def addUsage(addition: Long): DiskUsage =
    copy(amount = amount + addition, updated = Now.zonedDateTime)
}

object DiskUsage {
  def create(projectId: ProjectId, typeId: DiskUsageType, amount: Long): DiskUsage =
    new DiskUsage(projectId, typeId, amount, Now.zonedDateTime)
}
