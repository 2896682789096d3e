/*
 * Deletes an issue type from a project by moving its custom fields and issues onto a substitute
 * issue type from the same project, then removing the type. The public method chains its steps one
 * after another in a single future. Custom fields move first, then issues, then a check that no
 * issues remain on the old type, then the removal. Each moved issue gets an update comment and a
 * project activity. Webhook jobs for those activities are queued only if the whole chain succeeds.
 */
package backlog.domain.model.project

import javax.inject.Singleton
import javax.inject.Inject

import backlog.support.IOContext
import backlog.domain.model.issue._
import backlog.domain.model.activity.ProjectActivityRepository
import backlog.domain.model.activity.ProjectActivity
import backlog.domain.model.activity.ProjectActivityService
import backlog.domain.model.customfield.definition.CustomFieldRepository
import backlog.domain.model.UserContext
import backlog.domain.model.time.Now
import backlog.domain.model.licence.Licence
import backlog.domain.model.space.User
import backlog.domain.model.job.JobService

import scala.concurrent.{ExecutionContext, Future}

@Singleton
class IssueTypeService @Inject()(
    jobService: JobService,
    projectActivityService: ProjectActivityService,
    issueTypeRepository: IssueTypeRepository,
    issueRepository: IssueRepository,
    commentRepository: CommentRepository,
    projectActivityRepository: ProjectActivityRepository,
    customFieldRepository: CustomFieldRepository
) {

  def deleteIssueType(deletedTargetIssueType: IssueType, substituteIssueTypeId: IssueTypeId)(
      implicit ctx: UserContext,
      io: IOContext,
      ec: ExecutionContext): Future[Unit] = {
    // A substitute equal to the target would leave issues on the type about to be removed, so this
    // case fails at once without touching storage.
    if (deletedTargetIssueType.id == substituteIssueTypeId) {
      Future.failed(new IllegalArgumentException("Invalid substituteIssueTypeId."))
    } else {
      val result = for {
        // The substitute is looked up under the target's project id, so it must belong to the same
        // project.
        substituteIssueType <- issueTypeRepository.issueTypeOfId(deletedTargetIssueType.projectId,
                                                                 substituteIssueTypeId)
        _ <- substituteIssueTypeOfCustomField(deletedTargetIssueType,
                                              substituteIssueType,
                                              Some(ctx.user),
                                              ctx.licence)
        issueAndActivities <- substituteIssueTypeOfIssue(deletedTargetIssueType,
                                                         substituteIssueType,
                                                         Some(ctx.user),
                                                         ctx.licence)
        // Issue ids are queried again after substitution. Any id still on the old type fails the
        // future here, before the remove step runs.
        ids <- issueRepository.idsOfIssueType(deletedTargetIssueType.projectId,
                                              deletedTargetIssueType.id)
        _ <- if (ids.isEmpty) Future.successful(())
        else
          Future.failed(
            new IllegalStateException(
              s"There are issues that have been substituted issue type.(issue ids: ${ids.mkString(", ")})"))
        _ <- issueTypeRepository.remove(deletedTargetIssueType)
        types <- issueTypeRepository.allIssueTypesOfProjectId(deletedTargetIssueType.projectId)
        // After removal the project must still have at least one issue type; an empty list fails
        // the returned future.
        _ <- if (types.isEmpty)
          Future.failed(new IllegalStateException(
            s"Not found issue type in project, if issue type(${deletedTargetIssueType.id}) is deleted."))
        else Future.successful(())
      } yield {
        issueAndActivities
      }
      // This callback runs only on success and queues one webhook per changed issue. It is
      // registered separately from the map below, so the returned future can complete before
      // queueing has happened.
      result.foreach(_.foreach {
        case (_, activity) => jobService.queueRequestWebhookJob(activity)
      })
      result.map(_ => ())
    }
  }

  private def substituteIssueTypeOfIssue(originIssueType: IssueType,
                                         substituteIssueType: IssueType,
                                         updatedUser: Option[User],
                                         licence: Licence)(
      implicit io: IOContext,
      ec: ExecutionContext): Future[List[(Issue, ProjectActivity)]] = {

    // Every issue changed in this call gets the same timestamp.
    val now       = Now.zonedDateTime
    val projectId = originIssueType.projectId

    for {
      issueIds <- issueRepository.idsOfIssueType(projectId, originIssueType.id)
      // The mapped futures are created eagerly, so updates for different issues run concurrently.
      // Future.sequence keeps the issueIds order and fails if any single issue fails. Within one
      // issue, the load, update, comment and activity steps run in order.
      issueAndProjectActivities <- Future.sequence {
        issueIds.map { issueId =>
          for {
            oldIssue <- issueRepository.issueOfId(issueId, licence.attribute)
            updatedIssue <- issueRepository.update(
              oldIssue.changeIssueType(substituteIssueType, updatedUser, now))
            // The comment records the issue-type change from the old and updated issue, with no
            // text, attachments or notifications.
            comment <- commentRepository.add(
              Comment.issueUpdatedComment(oldIssue, None, updatedIssue, None, Nil, None))
            activity <- projectActivityService.addIssueUpdated(oldIssue,
                                                               updatedIssue,
                                                               Some(comment),
                                                               Nil)
          } yield (updatedIssue, activity)
        }
      }
    } yield issueAndProjectActivities
  }

  private def substituteIssueTypeOfCustomField(originIssueType: IssueType,
                                               substituteIssueType: IssueType,
                                               updatedUser: Option[User],
                                               licence: Licence)(
      implicit io: IOContext,
      ec: ExecutionContext): Future[Unit] = {

    val projectId = originIssueType.projectId

    // These are defs rather than vals, so the second query starts only after the first completes
    // inside the for-comprehension.
    def oldCustomFieldIdsF() =
      customFieldRepository
        .allCustomFieldOfProject(projectId, issueTypeId = originIssueType.id)
        .map(_.map(_.id))
    def newCustomFieldIdsF() =
      customFieldRepository
        .allCustomFieldOfProject(projectId, issueTypeId = substituteIssueType.id)
        .map(_.map(_.id))

    for {
      oldCustomFieldIds <- oldCustomFieldIdsF()
      newCustomFieldIds <- newCustomFieldIdsF()
      // Only fields bound to the old type but not the substitute are moved. For example, old [1,
      // 2, 3] and new [2] give [1, 3]; field 2 already applies to the substitute.
      deletedCustomFieldIds = oldCustomFieldIds diff newCustomFieldIds
      _ <- customFieldRepository.updateIssueTypeId(deletedCustomFieldIds,
                                                   originIssueType.id,
                                                   substituteIssueType.id)
    } yield ()
  }

}
