/*
 * Keeps a project's Git data in line with its licence and Git setting. A rename moves the
 * repository directory on disk. Deleting records clears the Git and pull request attachment disk
 * usage, then removes the repository records. Deleting the directory is a separate call. Rename
 * and record deletion do nothing unless the licence allows Git and the project's setting exists
 * and is internal.
 */
package backlog.domain.model.git

import backlog.domain.model.licence.Licence
import backlog.domain.model.project.Project
import backlog.domain.model.space.{DiskUsageRepository, DiskUsageType, Space, User}
import backlog.support.IOContext
import javax.inject.{Inject, Singleton}

import scala.concurrent.{ExecutionContext, Future}

@Singleton
class GitService @Inject()(
  gitDirectoryClient: GitDirectoryClient,
  gitRepositoryRepository: GitRepositoryRepository,
  gitSettingRepository: GitSettingRepository,
  diskUsageRepository: DiskUsageRepository
) {

  def renameGitOfProject(space: Space,
                         licence: Licence,
                         oldProject: Project,
                         project: Project,
                         user: User)(implicit io: IOContext, ec: ExecutionContext): Future[Unit] =
    if (!licence.git) {
      Future.successful(())
    } else {
      // The setting is read by the renamed project's id; a missing or non-internal setting
      // completes with no move.
      gitSettingRepository.optOfProject(project.id).flatMap {
        case Some(gitSetting) if gitSetting.isInternal =>
          moveGitDirectory(space, licence, oldProject, project, user)
        case _ => Future.successful(())
      }
    }

  def deleteGitOfProject(space: Space, licence: Licence, project: Project, user: User)(
    implicit io: IOContext,
    ec: ExecutionContext): Future[Boolean] =
    if (!licence.git) {
      Future.successful(false)
    } else {
      for {
        optGitSetting <- gitSettingRepository.optOfProject(project.id)
        // True only when the internal branch ran; a failure in any step fails the Future instead
        // of yielding false.
        isExecuted <- optGitSetting match {
          case Some(gitSetting) if gitSetting.isInternal =>
            for {
              // These steps run in sequence, so a failing step skips the ones after it.
              _ <- diskUsageRepository.clearDiskUsageOfProjectAndType(project.id, DiskUsageType.TypeGit)
              _ <- diskUsageRepository.clearDiskUsageOfProjectAndType(project.id, DiskUsageType.TypePullRequestAttachment)
              _ <- gitRepositoryRepository.removeOfProject(project.id)
            } yield true
          case _ => Future.successful(false)
        }
      } yield isExecuted
    }

  def deleteGitDirectory(space: Space, licence: Licence, project: Project, user: User)(
    implicit ec: ExecutionContext): Future[Unit] = Future {
    // The client call blocks a thread of ec; any status but 200, such as 404, fails the Future
    // with a message-less RuntimeException.
    val statusCode = gitDirectoryClient.deleteGit(space, licence, project, user)
    if (statusCode != 200) throw new RuntimeException // scalastyle:ignore
  }

  private def moveGitDirectory(space: Space,
                               licence: Licence,
                               oldProject: Project,
                               modifiedProject: Project,
                               user: User)(implicit ec: ExecutionContext): Future[Unit] = Future {
    // The old and modified projects both go to the client, which performs the move and reports
    // only a status code.
    val statusCode = gitDirectoryClient.moveGit(space, licence, oldProject, modifiedProject, user)
    if (statusCode != 200) throw new RuntimeException // scalastyle:ignore
  }
}
