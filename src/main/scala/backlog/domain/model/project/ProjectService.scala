/*
 * Creates, updates and deletes projects in the caller's space by chaining future-returning
 * repository and service calls, so each write starts only after the one before it succeeds.
 * Licence flags from the implicit UserContext gate the chart and subtasking options on both create
 * and update. Creation checks the space's project limit, validates and stores the project, makes
 * the creator a member, seeds issue types, a wiki page and shared file storage, then queues a
 * webhook. Updates validate and check key uniqueness before storing, then clear parent links or
 * carry a key change into stars, shared files, Subversion and Git. Deletion stores a logically
 * deleted copy, removes members and then starts directory cleanup without waiting for it.
 */
package backlog.domain.model.project

import javax.inject.{Inject, Singleton}

import backlog.domain.model.config.TextFormattingRule
import backlog.domain.model.error.{ValidationError, ValidationException}
import backlog.domain.model.git.GitService
import backlog.domain.model.issue.IssueRepository
import backlog.domain.model.job.JobService
import backlog.domain.model.pullrequest.PullRequestAttachmentFileRepository
import backlog.domain.model.sharedfile.SharedFileService
import backlog.domain.model.star.StarRepository
import backlog.domain.model.subversion.SubversionService
import backlog.domain.model.wiki.{Wiki, WikiRepository}
import backlog.domain.model.UserContext
import backlog.support.IOContext
import com.typesafe.scalalogging.LazyLogging

import scala.concurrent.{ExecutionContext, Future}

/**
 * There are no mutable fields, so all per-call data arrives through the implicit UserContext,
 * IOContext and ExecutionContext parameters of each method.
 */
@Singleton
class ProjectService @Inject()(projectMemberService: ProjectMemberService,
                               subversionService: SubversionService,
                               gitService: GitService,
                               jobService: JobService,
                               sharedFileService: SharedFileService,
                               projectRepository: ProjectRepository,
                               projectUserRepository: ProjectUserRepository,
                               defaultIssueTypeRepository: DefaultIssueTypeRepository,
                               issueTypeRepository: IssueTypeRepository,
                               wikiRepository: WikiRepository,
                               issueRepository: IssueRepository,
                               starRepository: StarRepository,
                               pullRequestAttachmentFileRepository: PullRequestAttachmentFileRepository)
    extends LazyLogging {

  /**
   * Each Boolean option that is None becomes false, and a missing text formatting rule stays None.
   * For example, chartEnabled = Some(true) with a Gantt licence but no burndown licence gives
   * useGantt true and useBurndown false.
   */
  def addProject(name: String,
                 key: String,
                 chartEnabled: Option[Boolean],
                 resolvedForChart: Option[Boolean],
                 subtaskingEnabled: Option[Boolean],
                 projectLeaderCanEditProjectLeader: Option[Boolean],
                 wikiTreeViewEnable: Option[Boolean],
                 textFormattingRule: Option[String])(implicit ctx: UserContext,
                                                     io: IOContext,
                                                     ec: ExecutionContext): Future[Project] = {
    // The same creator id stamps the project, each seeded issue type and the default wiki page.
    val createdUserId       = Some(ctx.user.id)
    // chartEnabled turns on both Gantt and burndown, but each only when the licence includes it.
    // Otherwise it is forced to false, whatever the caller sent.
    val useGantt            = if (ctx.licence.gantt) chartEnabled.getOrElse(false) else false
    val useBurndown         = if (ctx.licence.burndown) chartEnabled.getOrElse(false) else false
    // The resolved-for-chart flag depends on the burndown licence, not the Gantt one.
    val useResolvedForChart = if (ctx.licence.burndown) resolvedForChart.getOrElse(false) else false
    val useParentChildIssue = if (ctx.licence.parentChildIssue) subtaskingEnabled.getOrElse(false) else false
    // This value is what ProjectValidator checks and what projectRepository.add stores. Later
    // steps use the stored addedProject for ids instead of this value.
    val project             = ctx.space.addProject(
      key,
      name,
      useGantt,
      useBurndown,
      useResolvedForChart,
      useParentChildIssue,
      projectLeaderCanEditProjectLeader.getOrElse(false),
      wikiTreeViewEnable.getOrElse(false),
      icon = None,
      textFormattingRule.map(TextFormattingRule(_)),
      createdUserId
    )

    val result = for {
      // The limit check runs first, so validation and every write after it are skipped when the
      // space is full. The steps run one after another, and each starts only after the one before
      // has succeeded.
      _ <- checkProjectLimit()
      // Validation errors become a failed future carrying the whole error list, so nothing is
      // stored when any field is invalid.
      addedProject <- ProjectValidator.validate(project) flatMap {
        case Right(a)     => projectRepository.add(a)
        case Left(errors) => Future.failed[Project](new ValidationException(errors))
      }
      (_, activity) <- projectMemberService.addMember(addedProject, ctx.user, ctx.user)
      _ <- defaultIssueTypeRepository.allDefaultIssueTypeOfLang(ctx.space.lang) flatMap { defaultIssueTypes =>
        // One issue type is added per default type for the space language, all started together.
        // An empty list adds nothing and still succeeds.
        Future.sequence(defaultIssueTypes.map(a => issueTypeRepository.add(a.toIssueType(addedProject.id, createdUserId))))
      }
      // The wiki page takes its space and project ids from the stored project, so it must come
      // after projectRepository.add.
      _ <- wikiRepository.add(Wiki.defaultPage(addedProject.spaceId, addedProject.id, createdUserId))
      _ <- sharedFileService.createSharedFileStorage(ctx.space, ctx.licence, addedProject, ctx.user)
    } yield (addedProject, activity)

    // The webhook is queued only when every step above has succeeded. The returned future does not
    // wait for the queuing.
    result foreach {
      case (_, activity) => jobService.queueRequestWebhookJob(activity)
    }

    // Callers receive only the stored project. If a later step fails, this future fails too, and
    // the writes already done are not undone here.
    result map (_._1)
  }

  /**
   * Each option goes to oldProject.update as given, except the licence-gated flags. Those become
   * Some(false) when the licence lacks the feature, so with no Gantt licence even chartEnabled =
   * None switches Gantt off.
   */
  def updateProject(oldProject: Project,
                    name: Option[String],
                    key: Option[String],
                    chartEnabled: Option[Boolean],
                    useResolvedForChart: Option[Boolean],
                    subtaskingEnabled: Option[Boolean],
                    projectLeaderCanEditProjectLeader: Option[Boolean],
                    wikiTreeViewEnable: Option[Boolean],
                    textFormattingRule: Option[String],
                    archived: Option[Boolean])(implicit ctx: UserContext,
                                               io: IOContext,
                                               ec: ExecutionContext): Future[Project] = {
    val modifiedProject = oldProject.update(
      projectKey = key,
      name = name,
      archived = archived,
      useGantt = if (ctx.licence.gantt) chartEnabled else Some(false),
      useBurndown = if (ctx.licence.burndown) chartEnabled else Some(false),
      useResolvedForChart = if (ctx.licence.burndown) useResolvedForChart else Some(false),
      useParentChildIssue = if (ctx.licence.parentChildIssue) subtaskingEnabled else Some(false),
      projectLeaderCanEditProjectLeader = projectLeaderCanEditProjectLeader,
      wikiTreeViewEnable = wikiTreeViewEnable,
      textFormattingRule = textFormattingRule.map(TextFormattingRule(_)),
      updatedUserId = Some(ctx.user.id)
    )

    // Validation runs before any read or write, so a rejected update touches nothing.
    ProjectValidator.validate(modifiedProject) flatMap {
      // The duplicate-key lookup runs only when the key changed, and it searches the old project's
      // space. A hit fails with a projectKey field error, the same ValidationException type that
      // validation uses.
      case Right(_) =>
        (if (modifiedProject.projectKey != oldProject.projectKey)
           projectRepository.existOfKey(oldProject.spaceId, modifiedProject.projectKey) flatMap { duplicated =>
             if (duplicated) {
               Future.failed[Unit](
                 new ValidationException(List(ValidationError("projectKey", "err.project.projectKey.duplicated")))
               )
             } else {
               Future.successful({})
             }
           } else Future.successful({})) flatMap { _ =>
          // The project row is written before the key follow-ups. If one of them fails, the stored
          // project already holds the new key.
          projectRepository.update(modifiedProject) flatMap { updatedProject =>
            // Parent links are cleared only when subtasking goes from enabled to disabled.
            val clearParents = if (oldProject.useParentChildIssue && !updatedProject.useParentChildIssue) {
              issueRepository.clearAllParentsByProjectId(updatedProject.id)
            } else Future.successful({})

            // A key change is carried through stars, shared file storage, Subversion and Git in
            // that order. Each step waits for the one before it, and a failure stops the rest.
            clearParents flatMap { _ =>
              (if (oldProject.projectKey != updatedProject.projectKey)
                 starRepository.updateProjectKey(updatedProject.id,
                                                 oldProjectKey = oldProject.projectKey,
                                                 newProjectKey = updatedProject.projectKey) flatMap { _ =>
                   sharedFileService.moveSharedFileStorage(ctx.space,
                                                           ctx.licence,
                                                           oldProject,
                                                           updatedProject,
                                                           ctx.user) flatMap { _ =>
                     subversionService.renameSubversionOfProject(ctx.space,
                                                                 ctx.licence,
                                                                 oldProject,
                                                                 updatedProject,
                                                                 ctx.user) flatMap { _ =>
                       gitService.renameGitOfProject(ctx.space, ctx.licence, oldProject, updatedProject, ctx.user)
                     }
                   }
                 } else Future.successful({})) map { _ =>
                // The result is the project as the repository returned it, not modifiedProject.
                updatedProject
              }
            }
          }
        }

      // All validation errors are returned together, and nothing is queried or written.
      case Left(errors) =>
        Future.failed[Project](new ValidationException(errors))
    }
  }

  /**
   * The project is kept as a logically deleted copy, and only members are removed inline.
   * Repository and file cleanup happen after the returned chain completes.
   */
  def deleteProject(project: Project)(implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[Project] = {
    val result = for {
      // The current maxDisabled for this space and key is the base that logicalDelete uses for the
      // deleted project.
      currentMaxDisabled <- projectRepository.maxDisabled(project.spaceId, project.projectKey)
      // The row is updated rather than removed, using the copy that logicalDelete built from
      // currentMaxDisabled.
      deletedProject <- projectRepository.update(
        project
          .logicalDelete(maxDisabledBase = currentMaxDisabled)
      )
      // Memberships are removed after the project is marked deleted, so a failure here leaves a
      // deleted project that still has members.
      _ <- projectUserRepository.removeByProjectId(deletedProject.id)
      // Subversion and Git deletion each return a Boolean that is kept for the cleanup below.
      isDeletedSubversion <- subversionService.deleteSubversionOfProject(ctx.space,
                                                                         ctx.licence,
                                                                         deletedProject,
                                                                         ctx.user)
      isDeletedGit <- gitService.deleteGitOfProject(ctx.space, ctx.licence, deletedProject, ctx.user)
    } yield (deletedProject, isDeletedSubversion, isDeletedGit)

    // This cleanup runs only after the delete chain has succeeded. Its failures are only logged
    // and never reach the returned future.
    result foreach {
      case (deletedProject, isDeletedSubversion, isDeletedGit) =>
        // The delete job is queued without waiting, and this block attaches no failure logging to
        // it.
        jobService.queueDeleteProjectJob(deletedProject.id)

        // Each cleanup call runs on its own. A failure in one is logged and does not stop the
        // others.
        sharedFileService
          .deleteShardFileStorage(ctx.space, ctx.licence, deletedProject, ctx.user)
          .onFailure {
            case t => logger.error(s"Fail to remove WebDAV.(projectId: ${deletedProject.id})", t)
          }

        // Directory removal depends on the flag returned by deleteSubversionOfProject above.
        if (isDeletedSubversion) {
          subversionService
            .deleteSubversionDirectory(ctx.space, ctx.licence, deletedProject, ctx.user)
            .onFailure {
              case t => logger.error(s"Fail to remove Subversion directory via WebDAV.(projectId: ${deletedProject.id})", t)
            }
        }
        // Pull request attachments are removed only when the Git deletion reported true.
        if (isDeletedGit) {
          gitService.deleteGitDirectory(ctx.space, ctx.licence, deletedProject, ctx.user).onFailure {
            case t => logger.error(s"Fail to remove Git directory via WebDAV.(projectId: ${deletedProject.id})", t)
          }
          pullRequestAttachmentFileRepository.removeOfProject(ctx.space.id, deletedProject.id).onFailure {
            case t => logger.error(s"Fail to remove attachment files of pull request.(projectId: ${deletedProject.id})", t)
          }
        }
    }

    // The deleted project is returned as soon as the chain finishes, before any cleanup has
    // completed.
    result map (_._1)
  }

  /**
   * With a limit of 10, a count of 9 gives true and a count of 10 gives false. The flatMap into
   * Future.successful acts like a plain map.
   */
  def canAddProject()(implicit ctx: UserContext, io: IOContext, executor: ExecutionContext): Future[Boolean] =
    // A limit of 0 means no limit.
    if (ctx.licence.projectLimit == 0)
      Future.successful(true)
    else
      projectRepository
        .countProjectOfSpace(ctx.space.id)
        .flatMap(count => Future.successful(count < ctx.licence.projectLimit))

  /**
   * Turns the Boolean from canAddProject into a Unit success, or into a failure that stops
   * addProject before validation.
   */
  private def checkProjectLimit()(implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[Unit] =
    // A full space fails with IllegalStateException, not ValidationException, so it does not
    // arrive as a field error.
    canAddProject() flatMap (if (_) Future.successful({})
                             else Future.failed[Unit](new IllegalStateException("Project limit.")))

}
