/*
 * Immutable category entity of a project: update and updateDisplayOrder return changed copies, and
 * the companion's create builds a new category with an undefined id.
 */
package backlog.domain.model.project

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now
import backlog.support.DisplayOrderLike

/**
 * カテゴリ
 */
case class Category(
  id: CategoryId,
  name: String,
  projectId: ProjectId,
  displayOrder: Option[Int],
  createdUserId: Option[UserId],
  created: ZonedDateTime,
  updatedUserId: Option[UserId],
  updated: ZonedDateTime = Now.zonedDateTime)
extends Entity[CategoryId]
with DisplayOrderLike[Category] {
  /**
   * Returns a copy with the new name, the current time as updated and the given user as
   * updatedUserId; created fields are kept.
   */
  def update(
    name: String,
    updatedUserId: UserId) =
    copy(
      name = name,
      updated = Now.zonedDateTime,
      updatedUserId = Some(updatedUserId))

  /**
   * An index of 3 yields displayOrder Some(3).
   */
  override def updateDisplayOrder(index: Int): Category = {
    copy(displayOrder = Some(index))
  }

}

object Category {
  def create(
    name: String,
    projectId: ProjectId,
    displayOrder: Option[Int] = Some(0),
    createdUserId: Option[UserId]) = {
    // created and updated share the same timestamp
    val now = Now.zonedDateTime
    // The creating user is also recorded as the last updater.
    apply(
      CategoryId.undefined,
      name,
      projectId,
      displayOrder,
      createdUserId,
      now,
      createdUserId,
      now)
  }
}
