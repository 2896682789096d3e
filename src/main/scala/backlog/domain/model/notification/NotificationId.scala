/*
 * Wraps a Long id; undefined, value 0 tagged Undefined, marks notifications not yet given an id.
 */
package backlog.domain.model.notification

import backlog.domain.model.{Identifier, Undefined}

class NotificationId(x: Long) extends Identifier[Long] {
  override def value: Long = x
}

object NotificationId {

  val undefined = new NotificationId(0) with Undefined

  def apply(value: Long): NotificationId = new NotificationId(value)
}
