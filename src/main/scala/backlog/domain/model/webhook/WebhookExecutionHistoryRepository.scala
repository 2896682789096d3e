/*
 * Persistence contract for webhook execution history, where add yields a Future of the stored
 * record.
 */
package backlog.domain.model.webhook

import backlog.support.IOContext

import scala.concurrent.Future

trait WebhookExecutionHistoryRepository {

  def add(history: WebhookExecutionHistory)(
      implicit io: IOContext): Future[WebhookExecutionHistory]
}
