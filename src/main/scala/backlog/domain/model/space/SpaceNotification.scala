/*
 * Immutable record of a space's notification text with its creator and last editor; edits return a
 * copy rather than changing this instance.
 */
package backlog.domain.model
package space

import backlog.domain.model.time.Now

import java.time._

case class SpaceNotification(
   spaceId:SpaceId,
   content:Option[String] =None,
   createdUserId:Option[UserId] =None,
   created: ZonedDateTime,
   updatedUserId:Option[UserId]=None,
   updated: ZonedDateTime) {

  /**
   * Sets both the editor and updated from Now together, so they always describe the same edit.
   */
  def updateContent(content:String,updatedUserId:UserId) = copy(content = Some(content),updatedUserId=Some(updatedUserId),updated=Now.zonedDateTime)
}
