/*
 * Wraps an Int as a webhook identifier; the shared undefined instance holds 0 and mixes in
 * Undefined.
 */
package backlog.domain.model.webhook

import backlog.domain.model.{Identifier, Undefined}

class WebhookId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object WebhookId {

  val undefined: WebhookId with Undefined = new WebhookId(0) with Undefined

  def apply(value: Int): WebhookId = new WebhookId(value)
}
