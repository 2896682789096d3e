/*
 * Holds the highest pull request number issued for one Git repository, plus creator and updater
 * audit fields. create starts the count at 1 and uses one timestamp for both the created and
 * updated fields.
 */
package backlog
package domain.model.pullrequest

import java.time.ZonedDateTime
import backlog.domain.model.git.GitRepositoryId
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

/**
 * オブジェクトの作成
 */
object MaxPullRequestNumber {

  def create(repositoryId: GitRepositoryId,
             createdUserId: Option[UserId]): MaxPullRequestNumber = {
    val now = Now.zonedDateTime
    MaxPullRequestNumber(repositoryId, 1, createdUserId, now, createdUserId, now)
  }
}

case class MaxPullRequestNumber(repositoryId: GitRepositoryId,
                                maxNumber: Int,
                                createdUserId: Option[UserId],
                                created: ZonedDateTime,
                                updatedUserId: Option[UserId],
                                updated: ZonedDateTime) {

  /**
   * Returns a new copy one higher, e.g. 5 becomes 6, and sets updated to the current time while
   * the created fields stay as they were.
   */
  def increment(updatedUserId: Option[UserId]): MaxPullRequestNumber = {
    copy(maxNumber = maxNumber + 1, updatedUserId = updatedUserId, updated = Now.zonedDateTime)
  }
}
