/*
 * Wraps a Long as a webhook execution history identifier; the shared undefined instance holds 0
 * and carries the Undefined marker.
 */
package backlog.domain.model.webhook

import backlog.domain.model.{Identifier, Undefined}

class WebhookExecutionHistoryId(x: Long) extends Identifier[Long] {
  def value: Long = x
}

object WebhookExecutionHistoryId {

  val undefined: WebhookExecutionHistoryId with Undefined = new WebhookExecutionHistoryId(0L) with Undefined

  def apply(value: Long): WebhookExecutionHistoryId = new WebhookExecutionHistoryId(value)
}
