/*
 * Persistence contract for webhooks: fetch one by project and id, list a project's webhooks (the
 * overload also filters by activity type), and add, update or remove one. Each call returns a
 * Future and needs an implicit IOContext; remove takes only the webhook id, with no project.
 */
package backlog.domain.model.webhook

import backlog.domain.model.activity.ActivityType
import backlog.domain.model.project.ProjectId
import backlog.support.IOContext

import scala.concurrent.Future

trait WebhookRepository {

  def webhookOfId(projectId: ProjectId, id: WebhookId)(
      implicit io: IOContext): Future[Webhook]
  def allWebhookOfProject(projectId: ProjectId)(implicit io: IOContext): Future[List[Webhook]]
  def allWebhookOfProject(
      projectId: ProjectId,
      activityType: ActivityType)(implicit io: IOContext): Future[List[Webhook]]

  def add(webhook: Webhook)(implicit io: IOContext): Future[Webhook]
  def update(webhook: Webhook)(implicit io: IOContext): Future[Webhook]
  def remove(webhookId: WebhookId)(implicit io: IOContext): Future[Unit]
}
