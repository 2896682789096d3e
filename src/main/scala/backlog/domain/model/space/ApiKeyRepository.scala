/*
 * Declares asynchronous persistence operations for API keys, each needing an implicit IOContext;
 * apiKeyOfId yields the key directly, while optApiKeyOfId wraps a possibly absent key in Option.
 */
package backlog.domain.model.space

import scala.concurrent.Future

import backlog.support.IOContext

trait ApiKeyRepository {

  def allApiKeysOfUser(userId: UserId)(implicit io: IOContext): Future[List[ApiKey]]

  def apiKeyOfId(apiKeyId: ApiKeyId)(implicit io: IOContext): Future[ApiKey]

  def optApiKeyOfId(apiKeyId: ApiKeyId)(implicit io: IOContext): Future[Option[ApiKey]]

  def add(apiKey: ApiKey)(implicit io: IOContext): Future[ApiKey]

  def remove(apiKeyId: ApiKeyId)(implicit io: IOContext): Future[Unit]
}
