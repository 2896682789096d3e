/*
 * Models a project webhook as an immutable value. The companion's create builds a new webhook with
 * an undefined id, the largest display order and a single timestamp for both created and updated.
 * The update method returns a changed copy with a fresh update stamp, and containsActivityType
 * decides whether an activity type matches.
 */
package backlog.domain.model.webhook

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.activity.ActivityType
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now
import backlog.support.DisplayOrderLike

case class Webhook(
    id: WebhookId,
    projectId: ProjectId,
    name: String,
    description: String,
    hookUrl: String,
    allEvent: Boolean,
    events: Seq[ActivityType],
    displayOrder: Int,
    createdUserId: Option[UserId],
    created: ZonedDateTime,
    updatedUserId: Option[UserId],
    updated: ZonedDateTime)
    extends Entity[WebhookId]
    with DisplayOrderLike[Webhook] {

  def update(
      name: Option[String],
      description: Option[String],
      hookUrl: Option[String],
      allEvent: Option[Boolean],
      events: Option[Seq[ActivityType]],
      updatedUserId: UserId
  ): Webhook = {
    // Each None keeps the current field value, but updatedUserId and updated are always replaced,
    // even when every option is None.
    this.copy(
      name = name.getOrElse(this.name),
      description = description.getOrElse(this.description),
      hookUrl = hookUrl.getOrElse(this.hookUrl),
      allEvent = allEvent.getOrElse(this.allEvent),
      events = events.getOrElse(this.events),
      updatedUserId = Some(updatedUserId),
      updated = Now.zonedDateTime
    )
  }

  def containsActivityType(activityType: ActivityType): Boolean = {
    // When allEvent is true, any type matches whatever events holds, so allEvent with empty events
    // still matches everything.
    this.allEvent || this.events.contains(activityType)
  }

  override def updateDisplayOrder(index: Int): Webhook = this.copy(displayOrder = index)

}

object Webhook {

  /**
   * Int.MaxValue is the largest Int, so a new webhook holds the highest possible order value until
   * updateDisplayOrder assigns an index.
   */
  val defaultDisplayOrder: Int = Int.MaxValue

  def create(
      projectId: ProjectId,
      name: String,
      description: String,
      hookUrl: String,
      allEvent: Boolean,
      events: Seq[ActivityType],
      createdUserId: Option[UserId]): Webhook = {
    // The clock is read once so that created and updated are equal at creation, and the creator is
    // also stored as the updater.
    val now = Now.zonedDateTime
    Webhook(
      WebhookId.undefined,
      projectId,
      name,
      description,
      hookUrl,
      allEvent,
      events,
      defaultDisplayOrder,
      createdUserId,
      now,
      createdUserId,
      now
    )
  }

}
