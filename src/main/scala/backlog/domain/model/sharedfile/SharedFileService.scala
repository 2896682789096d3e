/*
 * Manages a project's shared-file storage through a client whose calls return HTTP-style status
 * codes, and links shared files to issues. The storage methods run the blocking client call inside
 * a Future and turn an unexpected status into a failed Future. Moving and deleting storage happen
 * only when the licence allows file sharing. Linking looks up each file, stores the link, records
 * a project activity, and then queues one webhook job for all of the resulting activities.
 */
package backlog.domain.model.sharedfile

import javax.inject.{ Inject, Singleton }

import backlog.domain.model.activity.ProjectActivityService
import backlog.domain.model.issue.{ Issue, IssueSharedFileLinkRepository }
import backlog.domain.model.job.JobService
import backlog.domain.model.space.{ Space, User }
import backlog.domain.model.UserContext
import backlog.domain.model.licence.Licence
import backlog.domain.model.project.Project
import backlog.support.IOContext

import scala.concurrent.{ ExecutionContext, Future }

@Singleton
class SharedFileService @Inject()(sharedFileClient: SharedFileClient,
                                  projectActivityService: ProjectActivityService,
                                  jobService: JobService,
                                  sharedFileRepository: SharedFileRepository,
                                  issueSharedFileLinkRepository: IssueSharedFileLinkRepository) {

  /**
   * The licence is passed on but not checked here, so the client is always called. Only status 201
   * counts as success.
   */
  def createSharedFileStorage(space: Space, licence: Licence, project: Project, user: User)(
      implicit ec: ExecutionContext): Future[Unit] = Future {
    val statusCode = sharedFileClient.createDAV(space, licence, project, user)
    if (statusCode == 201) ()
    else throw new IllegalStateException("createSharedFileStorage failed")
  }

  def moveSharedFileStorage(space: Space,
                            licence: Licence,
                            oldProject: Project,
                            modifiedProject: Project,
                            user: User)(implicit ec: ExecutionContext): Future[Unit] = {
    // When file sharing is off, an already completed Future is returned and the client is never
    // called.
    if (licence.fileSharing) {
      Future {
        val statusCode =
          sharedFileClient.moveDAV(space, licence, oldProject, modifiedProject, user)
        // Only 200 counts as success; any other code fails the Future with IllegalStateException.
        if (statusCode == 200) ()
        else throw new IllegalStateException("moveSharedFileStorage failed")
      }
    } else {
      Future.successful(())
    }
  }

  def deleteShardFileStorage(space: Space, licence: Licence, project: Project, user: User)(
      implicit ec: ExecutionContext): Future[Unit] = {
    if (licence.fileSharing) {
      Future {
        val statusCode = sharedFileClient.deleteDAV(space, licence, project, user)
        if (statusCode == 200) ()
        else throw new IllegalStateException("deleteShardFileStorage failed")
      }
    } else {
      Future.successful(())
    }
  }

  def linkSharedFile(issue: Issue, fileIds: List[SharedFileId])(
      implicit ctx: UserContext,
      io: IOContext,
      ec: ExecutionContext): Future[List[SharedFile]] = {
    val result = Future.sequence {
      // Duplicate ids are removed first, so ids [a, a, b] produce two links, two activities and a
      // result of two files.
      fileIds.distinct.map { fileId =>
        for {
          sharedFile <- sharedFileRepository.fileOfId(issue.projectId, fileId)
          // A directory fails this file's chain before any link or activity is written, which in
          // turn fails the whole sequence.
          _ <- if (sharedFile.isDirectory) {
            Future.failed(new IllegalArgumentException("Linked SharedFile requires file."))
          } else {
            issueSharedFileLinkRepository.add(issue.linkSharedFile(sharedFile.id, ctx.user.id))
          }
          activity <- projectActivityService.addIssueLinkedSharedFile(issue, List(sharedFile))
        } yield {
          (sharedFile, activity)
        }
      }
    }
    // The webhook job is queued only if every file succeeded, as a side effect that the returned
    // Future does not wait for.
    result.foreach { list =>
      jobService.queueRequestWebhookJob(list.map { case (_, activity) => activity })
    }
    // Activities are dropped, and the files keep the order of the distinct ids.
    result.map(_.map { case (sharedFile, _) => sharedFile })
  }

}
