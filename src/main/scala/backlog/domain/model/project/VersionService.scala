/*
 * Deletes a version, then updates issues' first version for that project and version id.
 */
package backlog.domain.model.project

import javax.inject.{Inject, Singleton}

import backlog.domain.model.issue.IssueRepository
import backlog.support.IOContext

import scala.concurrent.{ExecutionContext, Future}

@Singleton
class VersionService @Inject()(versionRepository: VersionRepository,
                               issueRepository: IssueRepository) {

  def deleteVersion(version: Version)(
      implicit io: IOContext,
      executor: ExecutionContext): Future[Version] = {

    // The second step starts only after remove succeeds; either failure fails the Future,
    // otherwise the given version is returned.
    for {
      _ <- versionRepository.remove(version.id)
      _ <- issueRepository.updateFirstVersion(version.projectId, version.id)
    } yield {
      version
    }
  }
}
