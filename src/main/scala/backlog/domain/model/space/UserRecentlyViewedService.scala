/*
 * Records that the current user viewed an issue by clearing, then re-adding, that user's
 * recent-project and recent-issue entries through two repositories, one step after another.
 */
package backlog
package domain.model.space

import javax.inject.{ Inject, Singleton }
import scala.concurrent.{ ExecutionContext, Future }
import backlog.domain.model.issue._
import backlog.domain.model.project._
import backlog.domain.model.UserContext
import backlog.support.IOContext

@Singleton
class UserRecentlyViewedService @Inject() (
    userRecentIssueRepository: UserRecentIssueRepository,
    userRecentProjectRepository: UserRecentProjectRepository
) {

  /**
   * The for-comprehension chains the Futures, so both removes finish before either add starts; if
   * any step fails, the later steps never run and the returned Future fails with that error.
   */
  def addRecentlyViewedIssue(issue: Issue)(implicit ctx: UserContext, io: IOContext, executor: ExecutionContext): Future[Unit] =
    for {
      _ <- userRecentProjectRepository.remove(ctx.user.id, issue.projectId)
      _ <- userRecentIssueRepository.remove(ctx.user.id, issue.projectId, issue.id)
      urp <- userRecentProjectRepository.add(UserRecentProject.create(ctx.user.id, issue.projectId, Some(ctx.user.id)))
      urm <- userRecentIssueRepository.add(UserRecentIssue.create(ctx.user.id, issue.projectId, issue.id, Some(ctx.user.id)))
    } yield ()

}
