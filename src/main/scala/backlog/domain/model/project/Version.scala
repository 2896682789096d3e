/*
 * Models a project version with a name, optional description and dates, an archive flag, a display
 * order and audit fields. The companion's create builds an unstored version. The update method
 * returns a patched copy that restamps the updater and time. The display-order hooks let
 * DisplayOrderLike renumber a list of versions.
 */
package backlog.domain.model.project

import java.time.{ZonedDateTime, LocalDate}

import backlog.domain.model.Entity
import backlog.support.DisplayOrderLike
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

case class Version(id: VersionId,
                   name: String,
                   projectId: ProjectId,
                   description: Option[String],
                   startDate: Option[LocalDate],
                   releaseDueDate: Option[LocalDate],
                   displayOrder: Option[Int],
                   archived: Boolean,
                   createdUserId: Option[UserId],
                   created: ZonedDateTime,
                   updatedUserId: Option[UserId],
                   updated: ZonedDateTime)
    extends Entity[VersionId]
    with DisplayOrderLike[Version] {

  /**
   * Each argument is a patch, and None keeps the current value. For the doubly optional fields,
   * Some(None) clears the value and Some(Some(x)) sets it. For example, startDate = Some(None)
   * turns a set start date into None and leaves every other field as it is.
   */
  def update(name: Option[String] = None,
             description: Option[Option[String]] = None,
             startDate: Option[Option[LocalDate]] = None,
             releaseDueDate: Option[Option[LocalDate]] = None,
             archived: Option[Boolean] = None,
             updatedUserId: UserId): Version =
    // updatedUserId and updated are overwritten on every call, even when no field changes.
    copy(name = name.getOrElse(this.name),
         description = description.getOrElse(this.description),
         startDate = startDate.getOrElse(this.startDate),
         releaseDueDate = releaseDueDate.getOrElse(this.releaseDueDate),
         archived = archived.getOrElse(this.archived),
         updatedUserId = Some(updatedUserId),
         updated = Now.zonedDateTime)

  override def updateDisplayOrder(index: Int): Version = copy(displayOrder = Some(index))
}

object Version {

  val defaultDisplayOrder: Int = 0

  def create(projectId: ProjectId,
             name: String,
             description: Option[String],
             startDate: Option[LocalDate],
             releaseDueDate: Option[LocalDate],
             createdUserId: Option[UserId]): Version = {
    val now = Now.zonedDateTime
    // VersionId.undefined marks the version as not yet stored, and each new version starts
    // unarchived at display order 0.
    Version(id = VersionId.undefined,
            name = name,
            projectId = projectId,
            description = description,
            startDate = startDate,
            releaseDueDate = releaseDueDate,
            displayOrder = Some(defaultDisplayOrder),
            archived = false,
            createdUserId = createdUserId,
            created = now,
            updatedUserId = createdUserId,
            updated = now)
  }

  def reorder(list: List[Version]): List[Version] = DisplayOrderLike.reorder(list)

}
