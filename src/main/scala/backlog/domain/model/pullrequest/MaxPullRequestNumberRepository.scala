/*
 * Declares asynchronous lookup, insert and update of the per-repository maximum pull request
 * number record, and every call needs an implicit IOContext.
 */
package backlog
package domain.model.pullrequest

import scala.concurrent._
import backlog.domain.model.git.GitRepositoryId
import backlog.support.IOContext

/**
 * リポジトリ
 */
trait MaxPullRequestNumberRepository {

  /**
   * None means no record exists yet for that repository.
   */
  def optMaxPullRequestNumberOfRepository(repositoryId: GitRepositoryId)(implicit io: IOContext): Future[Option[MaxPullRequestNumber]]

  def add(maxPullRequestNumber: MaxPullRequestNumber)(implicit io: IOContext): Future[MaxPullRequestNumber]

  def update(maxPullRequestNumber: MaxPullRequestNumber)(implicit io: IOContext): Future[MaxPullRequestNumber]

}
