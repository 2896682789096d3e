/*
 * Saves and reads back one query text for each user and project pair, asynchronously.
 */
package backlog.domain.model.issue

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import scala.concurrent.Future

trait FindIssueQueryRepository {
  def optQueryTextOfUserAndProject(userId: UserId, projectId: ProjectId): Future[Option[String]]
  def store(userId: UserId, projectId: ProjectId, queryText: String): Future[String]
  /**
   * The key joins both ids' string forms with colons plus a fixed suffix.
   */
  def buildKey(userId: UserId, projectId: ProjectId) = s"$userId:$projectId:FindIssueQuery"
}
