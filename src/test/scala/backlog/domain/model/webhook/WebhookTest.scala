/*
 * Checks which activity types a webhook matches, both as created and after an update. It also
 * checks that WebhookValidator accepts a well-formed hook and reports one message key for each bad
 * field.
 */
package backlog.domain.model.webhook

import backlog.Fixture._
import backlog.domain.model.activity.ActivityType
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class WebhookTest {

  @Test
  def aWebhookMatchesItsEventsAndIsValidated(): Unit = {
    // The hook is created for IssueCreated only, so it should not match WikiCreated.
    val hook = Webhook.create(ProjectId(10), "Hook", "", "https://hook.example", false, List(ActivityType.IssueCreated), Some(owner.id))
    assertTrue(hook.containsActivityType(ActivityType.IssueCreated) && !hook.containsActivityType(ActivityType.WikiCreated))
    // With Some(true) as the fourth argument of update, the hook also matches WikiCreated, which
    // is not in its event list.
    assertTrue(hook.update(None, None, None, Some(true), None, UserId(2)).containsActivityType(ActivityType.WikiCreated))
    assertEquals(Nil, await(WebhookValidator.test(hook)))
    // The four keys come back in field order. A name of a single space counts as too short, a
    // 256-character description as too long, an empty URL as too short and an empty event list as
    // missing.
    assertEquals(List("err.webhook.name.length", "err.webhook.description.length", "err.webhook.hookUrl.length", "err.webhook.events.empty"),
                 await(WebhookValidator.test(hook.copy(name = " ", description = "d" * 256, hookUrl = "", events = Nil))).map(_.messageKey))
  }
}
