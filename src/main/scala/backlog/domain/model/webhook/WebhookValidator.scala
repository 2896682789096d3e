/*
 * Checks a Webhook against fixed limits on name, description and hook URL length, and requires an
 * event selection. Every failed check adds an error, so one call reports all problems at once. All
 * checks run synchronously, and test returns the result as an already completed Future.
 */
package backlog.domain.model.webhook

import backlog.domain.model.error.ValidationError
import backlog.domain.model.Validator
import backlog.support.IOContext

import scala.concurrent.{ ExecutionContext, Future }

object WebhookValidator extends Validator[Webhook] {

  val minNameLength: Int        = 1
  val maxNameLength: Int        = 255
  val maxDescriptionLength: Int = 255
  val minHookUrlLength: Int     = 1
  val maxHookUrlLength: Int     = 1024

  override def test(webhook: Webhook)(
      implicit io: IOContext,
      ec: ExecutionContext): Future[List[ValidationError]] = {
    // Errors come in the order name, description, hookUrl, events; an empty list means the webhook
    // is valid.
    Future.successful(validName(webhook) ::: validDescription(webhook) ::: validHookUrl(webhook) ::: validEvents(webhook))
  }

  private def validName(webhook: Webhook): List[ValidationError] = {
    // The name is trimmed first, so a name of three spaces has length 0 and fails the minimum of
    // 1.
    val length = webhook.name.trim.length
    if (length < minNameLength || length > maxNameLength) {
      List(ValidationError("name", "err.webhook.name.length"))
    } else {
      Nil
    }
  }

  private def validDescription(webhook: Webhook): List[ValidationError] = {
    // The description is not trimmed and has no minimum, so an empty description passes.
    if (webhook.description.length > maxDescriptionLength) {
      List(ValidationError("description", "err.webhook.description.length"))
    } else {
      Nil
    }
  }

  private def validHookUrl(webhook: Webhook): List[ValidationError] = {
    if (webhook.hookUrl.length < minHookUrlLength || webhook.hookUrl.length > maxHookUrlLength) {
      List(ValidationError("hookUrl", "err.webhook.hookUrl.length"))
    } else {
      Nil
    }
  }

  private def validEvents(webhook: Webhook): List[ValidationError] = {
    // If allEvent is set, an empty events collection still passes.
    if (webhook.allEvent || webhook.events.nonEmpty) {
      Nil
    } else {
      List(ValidationError("events", "err.webhook.events.empty"))
    }
  }
}
