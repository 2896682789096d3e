/*
 * Records a notification about a star, built by copying the star's id and audit fields.
 */
package backlog.domain.model.star

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.space.UserId

case class StarNotify(id: StarNotifyId,
                      starId: Option[StarId],
                      createdUserId: Option[UserId],
                      created: ZonedDateTime,
                      updatedUserId: Option[UserId],
                      updated: ZonedDateTime)
    extends Entity[StarNotifyId] {}

object StarNotify {
  /**
   * The notification gets its own undefined id and reuses the star's users and timestamps. A star
   * still holding StarId.undefined passes that id through.
   */
  def apply(star: Star): StarNotify = {
    StarNotify(
      id = StarNotifyId.undefined,
      starId = Some(star.id),
      createdUserId = star.createdUserId,
      created = star.created,
      updatedUserId = star.updatedUserId,
      updated = star.updated
    )
  }

}
