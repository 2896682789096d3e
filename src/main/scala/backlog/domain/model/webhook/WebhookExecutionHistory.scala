/*
 * Records one webhook execution, tied to a job queue entry, a project and optionally a webhook, as
 * an entity keyed by its own id. The companion adds a factory that takes only the execution data
 * and stamps a single current time.
 */
package backlog.domain.model.webhook

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.activity.ActivityType
import backlog.domain.model.job.JobQueueId
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

/**
 * Optional webhookId, content and statusCode let a record exist without those values.
 */
case class WebhookExecutionHistory(
    id: WebhookExecutionHistoryId,
    jobQueueId: JobQueueId,
    projectId: ProjectId,
    webhookId: Option[WebhookId],
    name: String,
    hookUrl: String,
    event: ActivityType,
    content: Option[String],
    statusCode: Option[Int],
    createdUserId: Option[UserId],
    created: ZonedDateTime,
    updatedUserId: Option[UserId],
    updated: ZonedDateTime
) extends Entity[WebhookExecutionHistoryId]

object WebhookExecutionHistory {

  /**
   * Overload without id or audit fields: the id stays undefined and both user ids are None.
   */
  def apply(
      jobQueueId: JobQueueId,
      projectId: ProjectId,
      webhookId: Option[WebhookId],
      name: String,
      hookUrl: String,
      event: ActivityType,
      content: Option[String],
      statusCode: Option[Int]
  ): WebhookExecutionHistory = {
    // Read once so created and updated hold the same instant.
    val now = Now.zonedDateTime
    // Arguments are positional, so name and hookUrl (both String) could be swapped without a
    // compile error; keep them in field order.
    WebhookExecutionHistory(
      WebhookExecutionHistoryId.undefined,
      jobQueueId,
      projectId,
      webhookId,
      name,
      hookUrl,
      event,
      content,
      statusCode,
      None,
      now,
      None,
      now
    )
  }

}
