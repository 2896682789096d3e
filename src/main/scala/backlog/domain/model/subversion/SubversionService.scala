/*
 * Keeps a project's Subversion data in step when the project is renamed or deleted, and acts only
 * when the licence enables Subversion and the project's setting is internal. Renaming rewrites the
 * stored repository record with the new project key, then asks the directory client to move the
 * directory. Deleting removes only the stored record and reports whether it did; removing the
 * directory is a separate call. Directory calls run the blocking client call inside a Future and
 * fail it on any status other than 200.
 */
package backlog.domain.model.subversion

import javax.inject.{Inject, Singleton}

import backlog.domain.model.licence.Licence
import backlog.domain.model.project.Project
import backlog.domain.model.space.{Space, User}
import backlog.support.IOContext

import scala.concurrent.{ExecutionContext, Future}

@Singleton
class SubversionService @Inject()(subversionDirectoryClient: SubversionDirectoryClient,
                                  subversionRepositoryRepository: SubversionRepositoryRepository,
                                  subversionSettingRepository: SubversionSettingRepository) {

  def renameSubversionOfProject(space: Space,
                                licence: Licence,
                                oldProject: Project,
                                project: Project,
                                user: User)(implicit io: IOContext, ec: ExecutionContext): Future[Unit] = {
    // Without the Subversion licence flag, renaming is a no-op that still completes successfully.
    if (licence.subversion) {
      subversionSettingRepository.optOfProject(project.id).flatMap { obtSubversion =>
        // Only internally hosted repositories are renamed and moved
        if (obtSubversion.exists(_.isInternal)) {
          for {
            // The record is found by the old project's id and key. The record update runs before
            // the directory move, so a failed move leaves the record already rekeyed.
            subversionRepository <- subversionRepositoryRepository.repositoryOfName(oldProject.id, oldProject.projectKey)
            _ <- subversionRepositoryRepository.update(subversionRepository.updateProjectKey(project.projectKey))
            _ <- moveSubversionDirectory(space, licence, oldProject, project, user)
          } yield ()
        } else {
          Future.successful(())
        }
      }
    } else {
      Future.successful(())
    }
  }

  def deleteSubversionOfProject(space: Space,
                                licence: Licence,
                                project: Project,
                                user: User)(implicit io: IOContext, ec: ExecutionContext): Future[Boolean] = {
    // The result is true only when an internal repository record was found and removed. It is
    // false when the licence lacks Subversion, the project has no setting, or the setting is not
    // internal.
    if (licence.subversion) {
      for {
        optSubversion <- subversionSettingRepository.optOfProject(project.id)
        isExecuted <- {
          if (optSubversion.exists(_.isInternal)) {
            subversionRepositoryRepository
              .repositoryOfName(project.id, project.projectKey)
              .flatMap(subversionRepository => subversionRepositoryRepository.remove(subversionRepository))
              .map(_ => true)
          } else {
            Future.successful(false)
          }
        }
      } yield isExecuted
    } else {
      Future.successful(false)
    }
  }

  def deleteSubversionDirectory(space: Space,
                                licence: Licence,
                                project: Project,
                                user: User)(implicit ec: ExecutionContext): Future[Unit] = Future {
    // The client returns a status code synchronously, so the call blocks a thread of the given
    // ExecutionContext.
    val statusCode = subversionDirectoryClient.deleteSVN(space, licence, project, user)
    if (statusCode != 200) {
      // Any status other than 200, for example 404, fails the returned Future with a message-less
      // RuntimeException.
      throw new RuntimeException
    } else {
      ()
    }
  }

  private def moveSubversionDirectory(space: Space,
                                      licence: Licence,
                                      oldProject: Project,
                                      modifiedProject: Project,
                                      user: User)(implicit ec: ExecutionContext): Future[Unit] = Future {
    val statusCode = subversionDirectoryClient.moveSVN(space, licence, oldProject, modifiedProject, user)
    // A failed move fails the rename's Future after the record update has already run.
    if (statusCode != 200) {
      throw new RuntimeException
    } else {
      ()
    }
  }
}
