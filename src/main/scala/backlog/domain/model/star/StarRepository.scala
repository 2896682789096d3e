/*
 * Declares asynchronous storage and queries for Star records, each call taking an implicit
 * IOContext and returning a Future. Stars can be found by id together with the presenter's user
 * id, by one URL, or by a list of URLs together with project ids. They can also be found by their
 * target (an issue, issue comment, wiki, pull request or pull request comment) given with a base
 * URL and the owning project or repository. Writes cover adding a star, removing it by id or by
 * issue, and moving stars within a project from an old project key to a new one.
 */
package backlog.domain.model.star

import java.time.LocalDate

import backlog.domain.model.git.GitRepository
import backlog.domain.model.issue.{Comment, Issue}
import backlog.domain.model.project.{Project, ProjectId}
import backlog.domain.model.pullrequest.{PullRequest, PullRequestComment}
import backlog.domain.model.space.UserId
import backlog.domain.model.wiki.Wiki
import backlog.support.{IOContext, Pagination}

import scala.concurrent.Future

trait StarRepository {

  def starOfIdAndPresenterId(starId: StarId, presenterId: UserId)(implicit io: IOContext): Future[Star]

  def allStarOfUrl(url: String)(implicit io: IOContext): Future[List[Star]]

  def allStarOfUrls(urls: List[String], projectIds: List[ProjectId])(
      implicit io: IOContext): Future[List[Star]]

  def allStarOfIssue(baseUrl: String, project: Project, issue: Issue)(
      implicit io: IOContext): Future[List[Star]]

  def allStarOfComment(baseUrl: String, project: Project, issue: Issue, comment: Comment)(
      implicit io: IOContext): Future[List[Star]]

  def allStarOfWiki(baseUrl: String, wiki: Wiki)(implicit io: IOContext): Future[List[Star]]

  def allStarOfPullRequest(baseUrl: String,
                           project: Project,
                           repository: GitRepository,
                           pullRequest: PullRequest)(implicit io: IOContext): Future[List[Star]]

  def allStarOfPullRequestComment(baseUrl: String,
                                  project: Project,
                                  repository: GitRepository,
                                  pullRequest: PullRequest,
                                  comment: PullRequestComment)(
      implicit io: IOContext): Future[List[Star]]

  def add(star: Star)(implicit io: IOContext): Future[Star]

  /**
   * Takes a Pagination, so award stars for one user across the given projects are fetched a page
   * at a time.
   */
  def allStarsOfAward(projectIds: Seq[ProjectId], userId: UserId, pagination: Pagination)(
      implicit io: IOContext): Future[List[Star]]

  /**
   * Yields a single count rather than stars, and either LocalDate bound may be passed as None.
   */
  def countByAwardId(userId: UserId, since: Option[LocalDate], until: Option[LocalDate])(
      implicit io: IOContext): Future[Int]

  def remove(starId: StarId)(implicit io: IOContext): Future[Unit]

  def removeByIssue(baseUrl: String, project: Project, issue: Issue)(
      implicit io: IOContext): Future[Unit]

  def updateProjectKey(projectId: ProjectId, oldProjectKey: String, newProjectKey: String)(
      implicit io: IOContext): Future[Unit]
}
