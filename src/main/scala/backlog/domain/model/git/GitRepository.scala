/*
 * Models a Git repository that belongs to a project as an immutable entity whose display order is
 * changed by copying. New repositories come from the companion's create, which gives them an
 * undefined id and uses one timestamp for both created and updated. A repository also builds pull
 * requests that carry its own project and repository ids.
 */
package backlog.domain.model.git

import java.time.ZonedDateTime

import backlog.domain.model.issue.IssueId
import backlog.domain.model.project.ProjectId
import backlog.domain.model.pullrequest.PullRequest
import backlog.domain.model.space.{User, UserId}
import backlog.domain.model.time.Now
import backlog.domain.model.Entity
import backlog.support.DisplayOrderLike

case class GitRepository(
    id: GitRepositoryId,
    projectId: ProjectId,
    name: String,
    description: Option[String] = None,
    hookUrl: Option[String] = None,
    displayOrder: Int,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime
) extends Entity[GitRepositoryId] with DisplayOrderLike[GitRepository] {

  def addPullRequest(
      number: Int,
      summary: String,
      description: String,
      base: String,
      branch: String,
      assignee: Option[User] = None,
      issueId: Option[IssueId] = None,
      createdUser: Option[User]): PullRequest = {
    // Passes this repository's projectId and id, so the resulting pull request is tied to this
    // repository.
    PullRequest.create(
      projectId, id, number, summary, description, base, branch, assignee = assignee, issueId = issueId,
      createdUser = createdUser
    )
  }

  /**
   * Returns a copy with only displayOrder replaced, so the updated fields stay unchanged.
   */
  override def updateDisplayOrder(index: Int): GitRepository = copy(displayOrder = index)

}

object GitRepository {

  /**
   * Display order used when none is given.
   */
  val defaultDisplayOrder: Int = 2147483646

  def create(
      projectId: ProjectId,
      name: String,
      description: Option[String] = None,
      hookUrl: Option[String] = None,
      displayOrder: Int = defaultDisplayOrder,
      createdUserId: Option[UserId]): GitRepository = {
    // Now is read only once, so created and updated come out equal; createdUserId is also stored
    // as updatedUserId.
    val now = Now.zonedDateTime
    new GitRepository(
      GitRepositoryId.undefined, projectId, name, description, hookUrl,
      displayOrder, createdUserId, now, createdUserId, now
    )
  }

}
