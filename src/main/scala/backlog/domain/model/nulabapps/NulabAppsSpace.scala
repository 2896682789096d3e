/*
 * Models the space record linked to a Backlog space id. The factory gives it an undefined id and
 * stamps created and updated with the same instant. rename returns a changed copy.
 */
package backlog.domain.model.nulabapps

import java.time.ZonedDateTime

import backlog.domain.model.space.{SpaceId, UserId}
import backlog.domain.model.time.Now
import backlog.domain.model.Entity

object NulabAppsSpace {
  def newNulabAppsSpace(backlogSpaceId: SpaceId, spaceKey: String, name: String): NulabAppsSpace = {
    val now = Now.zonedDateTime
    // The creator and updater ids are left at their None defaults.
    NulabAppsSpace(
      id = NulabAppsSpaceId.undefined,
      backlogSpaceId = backlogSpaceId,
      spaceKey = spaceKey,
      name = name,
      created = now,
      updated = now
    )
  }
}

case class NulabAppsSpace(
  id: NulabAppsSpaceId,
  backlogSpaceId: SpaceId,
  spaceKey: String,
  name: String,
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime)
    extends Entity[NulabAppsSpaceId] {

  /**
   * Leaves updated and updatedUserId unchanged.
   */
  def rename(name: String): NulabAppsSpace = copy(name = name)
}
