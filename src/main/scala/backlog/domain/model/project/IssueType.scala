/*
 * An issue type is a project-scoped entity with a name, color, optional display order and
 * creator/updater audit fields. The companion builds unsaved instances, and update and
 * updateDisplayOrder return modified copies.
 */
package backlog.domain.model.project

import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now
import backlog.support.DisplayOrderLike
import backlog.domain.model.Entity

import java.time.ZonedDateTime

case class IssueType(
    id: IssueTypeId,
    projectId: ProjectId,
    name: String,
    displayOrder: Option[Int] = None,
    color: String,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime) extends Entity[IssueTypeId] with DisplayOrderLike[IssueType] {

  /**
   * An absent name or color keeps the current value, but the updater and the current time are
   * stamped even when nothing else changes.
   */
  def update(
      name: Option[String],
      color: Option[String],
      updatedUserId: UserId): IssueType = copy(
    name          = name.getOrElse(this.name),
    color         = color.getOrElse(this.color),
    updatedUserId = Some(updatedUserId),
    updated       = Now.zonedDateTime)

  override def updateDisplayOrder(index: Int): IssueType =
    copy(displayOrder = Some(index))
}

object IssueType {

  def create(
      projectId: ProjectId,
      name: String,
      displayOrder: Option[Int] = Some(Int.MaxValue),
      color: String,
      createdUserId: Option[UserId]) = {
    // One timestamp is reused so created equals updated, and the creator is also recorded as the
    // updater.
    val now = Now.zonedDateTime
    IssueType(
      id            = IssueTypeId.undefined,
      projectId     = projectId,
      name          = name,
      displayOrder  = displayOrder,
      color         = color,
      createdUserId = createdUserId,
      created       = now,
      updatedUserId = createdUserId,
      updated       = now)
  }
}
