/*
 * Creates, updates and deletes wiki pages and runs the follow-up work for each. Every change is a
 * chain of futures: validate, write to the repository, add a numbered history entry where the
 * change calls for one, then record a project activity. Only when that chain succeeds are a
 * webhook job and a search-indexing job queued, and a mail sent if requested. Those later steps
 * are not awaited, so a failure in them never reaches the caller.
 */
package backlog.domain.model.wiki

import backlog.domain.model.error.ValidationException
import javax.inject.{ Inject, Singleton }

import backlog.domain.model.activity.ProjectActivityService
import backlog.domain.model.job.JobService
import backlog.domain.model.mail.MailService
import backlog.domain.model.UserContext
import backlog.support.IOContext

import scala.concurrent.{ ExecutionContext, Future }

@Singleton
class WikiService @Inject() (
    projectActivityService: ProjectActivityService,
    wikiAttachmentService: WikiAttachmentService,
    jobService: JobService,
    mailService: MailService,
    wikiRepository: WikiRepository,
    tagRepository: TagRepository,
    wikiHistoryRepository: WikiHistoryRepository
) {

  def addWiki(wiki: Wiki, mailNotify: Boolean)(implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[Wiki] = {
    createWikiAndRelatedObjects(wiki, mailNotify)
  }

  def updateWiki(modifiedWiki: Wiki, oldWiki: Wiki, mailNotify: Boolean)(implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[Wiki] = {
    val updatedWiki = for {
      _ <- {
        // The uniqueness check against other names in the project runs only when the name changed;
        // the field rules from WikiValidator run in both cases.
        if (modifiedWiki.name != oldWiki.name) validate(modifiedWiki) else validateWithoutCheckUniqueName(modifiedWiki)
      }
      wiki <- registerUpdatedWiki(modifiedWiki)
    } yield wiki

    val result = for {
      wiki <- updatedWiki
      // History entries are numbered from the current count, so a page with 3 entries gets entry
      // 4.
      historyCount <- wikiHistoryRepository.countOfWiki(wiki.id)
      history <- wikiHistoryRepository.add(WikiHistory.create(wiki, historyCount + 1, ctx.user.id))
      activity <- projectActivityService.addWikiUpdated(wiki, oldWiki, history)
    } yield (wiki, activity)

    // This callback runs only if every step above succeeded. The returned future does not wait for
    // it, and an exception thrown here is not passed to the caller.
    result foreach {
      case (wiki, activity) =>
        jobService.queueRequestWebhookJob(activity)
        jobService.queueIndexingPageJob(wiki.id, JobPageUpdatedType.Updated)
        if (mailNotify) mailService.sendUpdateWikiMail(oldWiki, wiki)
    }

    // The caller gets only the stored wiki; the activity is used only to queue the webhook.
    result map (_._1)
  }

  def deleteWiki(wiki: Wiki)(implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[Unit] = {
    val executedUserId = Some(ctx.user.id)
    val spaceId = wiki.spaceId
    val projectId = wiki.projectId
    // Steps run in order, so if attachment deletion fails, the page, its tags and the activity are
    // left untouched.
    val result = for {
      _ <- wikiAttachmentService.deleteByWiki(wiki, ctx.licence)
      _ <- wikiRepository.remove(wiki)
      _ <- tagRepository.removeUnnecessaryTags(projectId)
      activity <- {
        if (wiki.isDefaultPage) {
          // the default page is recreated instead of being removed
          for {
            newWiki <- wikiRepository.add(Wiki.defaultPage(spaceId, projectId, executedUserId))
            historyCount <- wikiHistoryRepository.countOfWiki(newWiki.id)
            history <- wikiHistoryRepository.add(WikiHistory.create(newWiki, historyCount + 1, ctx.user.id))
            // The recreated page is recorded as an update of the deleted one, not as a deletion.
            activity <- projectActivityService.addWikiUpdated(newWiki, wiki, history)
          } yield activity
        }
        else projectActivityService.addWikiDeleted(wiki, executedUserId)
      }
    } yield (wiki, activity)

    result foreach {
      case (wiki, activity) =>
        jobService.queueRequestWebhookJob(activity)
        // The indexing job carries the deleted page's id even when a default page was recreated
        // under a new id.
        jobService.queueIndexingPageJob(wiki.id, JobPageUpdatedType.Deleted)
    }

    result map (_ => ())
  }

  private def createWikiAndRelatedObjects(wiki: Wiki, mailNotify: Boolean)(implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[Wiki] = {
    val result = for {
      // Validation runs before the insert, so a duplicate name produces a failed future and
      // nothing is written.
      _ <- validate(wiki)
      wiki <- wikiRepository.add(wiki)
      historyCount <- wikiHistoryRepository.countOfWiki(wiki.id)
      history <- wikiHistoryRepository.add(WikiHistory.create(wiki, historyCount + 1, ctx.user.id))
      activity <- projectActivityService.addWikiCreated(wiki)
    } yield (wiki, activity)

    result foreach {
      case (wiki, activity) =>
        jobService.queueRequestWebhookJob(activity)
        jobService.queueIndexingPageJob(wiki.id, JobPageUpdatedType.Created)
        if (mailNotify) mailService.sendAddWikiMail(wiki)
    }

    result map (_._1)
  }

  /**
   * Tags are cleaned up after the update, since edits may leave some tags of the project unused.
   */
  private def registerUpdatedWiki(modifiedWiki: Wiki)(implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[Wiki] = {
    for {
      wiki <- wikiRepository.update(modifiedWiki)
      _ <- tagRepository.removeUnnecessaryTags(wiki.projectId)
    } yield wiki
  }

  private def validate(wiki: Wiki)(implicit io: IOContext, ec: ExecutionContext): Future[Unit] = {
    for {
      _ <- validateWithoutCheckUniqueName(wiki)
      isExist <- wikiRepository.existOfName(wiki.projectId, wiki.name)
    } yield {
      // Throwing inside the yield turns the returned future into a failed one carrying this error.
      if (isExist) throw new ValidationException(List(backlog.domain.model.error.ValidationError("name", "err.wiki.name.duplicated")))
    }
  }

  private def validateWithoutCheckUniqueName(wiki: Wiki)(implicit io: IOContext, ec: ExecutionContext): Future[Unit] = {
    // A Left of validation errors becomes a failed future, so for-comprehensions that call this
    // stop before any repository write.
    WikiValidator.validate(wiki).flatMap {
      case Right(_) => Future.successful(())
      case Left(errors) => Future.failed(new ValidationException(errors))
    }
  }

}
