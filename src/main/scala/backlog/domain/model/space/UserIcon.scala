/*
 * Records where a user's icon image file lives, its optional pixel dimensions, and who created and
 * last changed it, as an immutable value that is changed by copying.
 */
package backlog.domain.model.space

import java.time.ZonedDateTime

import backlog.domain.model.time.Now

case class UserIcon(
  userId: UserId,
  directory: String,
  fileName: String,
  width: Option[Int] = None,
  height: Option[Int] = None,
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime) {

  /**
   * Returns a copy with new file data and updater while userId and the creation fields stay;
   * width, height and updatedUserId default to None, so leaving them out clears the old values,
   * and updated defaults to the current time.
   */
  def updateFileData(directory: String, fileName: String, width: Option[Int] = None,
                     height: Option[Int] = None, updatedUserId: Option[UserId] = None, updated: ZonedDateTime = Now.zonedDateTime): UserIcon =
    copy(directory = directory, fileName = fileName, width = width, height = height, updatedUserId = updatedUserId, updated = updated)
}

object UserIcon {

  // A new icon starts with its update fields equal to its creation fields
  def create(userId: UserId, directory: String, fileName: String, width: Option[Int] = None,
             height: Option[Int] = None, createdUserId: Option[UserId] = None, created: ZonedDateTime = Now.zonedDateTime): UserIcon =
    new UserIcon(userId, directory, fileName, width, height, createdUserId, created, createdUserId, created)
}
