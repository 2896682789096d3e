package backlog.domain.model.pullrequest

import scala.concurrent.Future
import backlog.domain.model.git.GitRepositoryId
import backlog.domain.model.issue.IssueId
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.support.IOContext

/**
 * Pull Request Repository
 */
trait PullRequestRepository {
  /**
   * Finds pull request by [[backlog.domain.model.pullrequest.PullRequestId]].
   *
   * @param pullRequestId The id
   * @return A pull request
   */
  def pullRequestOfId(pullRequestId: PullRequestId)(implicit io: IOContext): Future[PullRequest]

  /**
   * Finds pull request by number.
   *
   * @param repositoryId The repository id
   * @param number The number
   * @return The pull request
   */
  def pullRequestOfNumber(repositoryId: GitRepositoryId, number: Int)(implicit io: IOContext): Future[PullRequest]

  /**
   * Finds all the request you created or assigned.
   *
   * @param userId The user id
   * @param projectIds The project id
   * @return The pull request
   */
  def allMyRequest(userId: UserId, projectIds: Seq[ProjectId])(implicit io: IOContext): Future[List[PullRequest]]

  /**
   * Finds several pull requests by their ids in one call. It takes a list of ids and returns the
   * matching pull requests.
   */
  def allPullRequestOfId(ids: List[PullRequestId])(implicit io: IOContext): Future[List[PullRequest]]

  /**
   * Finds pull requests by issue id
   *
   * @param projectId The project id
   * @param issueId The issue id
   * @return The pull requests
   */
  def allPullRequestOfIssue(projectId: ProjectId, issueId: IssueId)(implicit io: IOContext): Future[List[PullRequest]]

  /**
   * Finds pull requests by search conditions
   *
   * @return The pull requests
   */
  def allPullRequestOfQuery(repositoryId: GitRepositoryId,
                            statusId: List[PullRequestStatus],
                            assigneeId: List[UserId],
                            issueId: List[IssueId],
                            createdUserId: List[UserId],
                            offset: Option[Int],
                            count: Int)(implicit io: IOContext): Future[List[PullRequest]]

  /**
   * Counts the pull requests matching the same conditions as allPullRequestOfQuery. It takes
   * offset and count as well, so a caller can pass one set of arguments to both methods.
   */
  def countPullRequestOfQuery(repositoryId: GitRepositoryId,
                              statusId: List[PullRequestStatus],
                              assigneeId: List[UserId],
                              issueId: List[IssueId],
                              createdUserId: List[UserId],
                              offset: Option[Int],
                              count: Int)(implicit io: IOContext): Future[Int]

  /**
   * Count my pull request
   *
   * @param userId The user id
   * @return The number of pull request
   */
  def countByCreatedOrAssigned(userId: UserId)(implicit io: IOContext): Future[Int]

  /**
   * Persists a Pull Request.
   * If successful this will generate the next unique [[backlog.domain.model.pullrequest.PullRequestId]]
   *
   * @param pullRequest The pull request
   * @return The persisted pull request
   */
  def add(pullRequest: PullRequest)(implicit io: IOContext): Future[PullRequest]

  /**
   * Updates a Pull Request.
   *
   * @param pullRequest A pull request
   * @return The persisted pull request
   */
  def update(pullRequest: PullRequest)(implicit io: IOContext): Future[PullRequest]
}
