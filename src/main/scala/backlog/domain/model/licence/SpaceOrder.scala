/*
 * Holds a space's order record: an auth key, optional order XML, and who created and last updated
 * it. It is exposed as an entity whose id is the space key.
 */
package backlog
package domain.model.licence

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.space.UserId

case class SpaceOrder(spaceKey: SpaceKey,
                      authKey: String,
                      orderXml: Option[String] = None,
                      createdUserId: Option[UserId] = None,
                      created: ZonedDateTime,
                      updatedUserId: Option[UserId] = None,
                      updated: ZonedDateTime)
    extends Entity[SpaceKey] {

  /**
   * The space key doubles as the entity id, so two orders with the same key share one id.
   */
  override val id = spaceKey
}

object SpaceOrder {
  val defaultSpaceOrderExpireHours = 24
}
