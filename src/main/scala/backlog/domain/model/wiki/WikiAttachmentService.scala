/*
 * Attaches uploaded temporary files to a wiki and removes wiki attachments, keeping licence
 * limits, project disk usage and activity records consistent with each change. Adding turns each
 * temporary upload into an attachment in memory, checks the licence limits, stores the
 * attachments, then records disk usage, discards the temporary uploads and logs activities.
 * Webhook jobs for those activities are queued once that chain succeeds. Deleting removes the
 * stored attachments and then reduces disk usage for the same list, and whole-wiki deletion looks
 * up a wiki's attachments before delegating to that path.
 */
package backlog.domain.model.wiki

import javax.inject.{Inject, Singleton}

import backlog.domain.model.activity.ProjectActivityService
import backlog.domain.model.job.JobService
import backlog.domain.model.licence.{Licence, LicenceService}
import backlog.domain.model.space.{DiskUsageService, DiskUsageType}
import backlog.domain.model.temp.{TemporaryAttachment, TemporaryAttachmentRepository}
import backlog.support.IOContext

import scala.concurrent.{ExecutionContext, Future}

@Singleton
class WikiAttachmentService @Inject()(
  projectActivityService:        ProjectActivityService,
  diskUsageService:              DiskUsageService,
  licenceService:                LicenceService,
  jobService:                    JobService,
  wikiAttachmentRepository:      WikiAttachmentRepository,
  temporaryAttachmentRepository: TemporaryAttachmentRepository) {

  def add(temporaryAttachments: List[TemporaryAttachment], wiki: Wiki, licence: Licence)(
    implicit io:                IOContext,
    executor:                   ExecutionContext
  ): Future[List[WikiAttachment]] = {
    // Attachments are built before any licence check, so nothing is stored if a check's future
    // fails, because later steps in the for-comprehension never run.
    val wikiAttachmentAndContents = temporaryAttachments.map { temporaryAttachment =>
      val wikiAttachment = wiki.addAttachment(temporaryAttachment, temporaryAttachment.createdUserId)
      (wikiAttachment, temporaryAttachment.content)
    }
    // Uploads of 100 and 250 bytes give 350, the figure passed to the total-size check, the
    // disk-usage check and the disk-usage update.
    val additionalTotalSize = temporaryAttachments.map(_.size).sum
    val result = for {
      ok1 <- licenceService.testWikiAttachmentSize(licence, temporaryAttachments)
      ok2 <- licenceService.testWikiAttachmentNumLimit(licence, wiki.id, wikiAttachmentAndContents.length)
      ok3 <- licenceService.testAttachmentTotalSize(licence, additionalTotalSize)
      ok4 <- licenceService.testDiskUsageLimit(licence, additionalTotalSize)
      // The repository calls start together, and the sequenced result keeps the input order.
      wikiAttachments <- Future.sequence(wikiAttachmentAndContents.map {
        case (wikiAttachment, content) =>
          wikiAttachmentRepository.add(wikiAttachment, content)
      })
      ok5 <- diskUsageService.addDiskUsage(wiki.projectId, DiskUsageType.TypeWikiAttachment, additionalTotalSize, licence)
      ok6 <- Future.sequence(temporaryAttachments.map(temporaryAttachment => temporaryAttachmentRepository.remove(temporaryAttachment.id)))
      activities <- Future.sequence(wikiAttachments.map { wikiAttachment =>
        projectActivityService.addWikiAttachmentCreated(wikiAttachment, wiki)
      })
    } yield (wikiAttachments, activities)

    // Queue webhook requests for the created activities
    result.foreach {
      case (wikiAttachments, activities) =>
        // Runs only when the whole chain succeeds, and separately from the returned future, so
        // callers may see completion before the jobs are queued.
        jobService.queueRequestWebhookJob(activities)
    }

    result.map(_._1)
  }

  def delete(wikiAttachments: List[WikiAttachment], wiki: Wiki, licence: Licence)(
    implicit io:              IOContext,
    executor:                 ExecutionContext
  ): Future[Unit] = {
    for {
      ok <- Future.sequence(wikiAttachments.map(wikiAttachment => wikiAttachmentRepository.remove(wikiAttachment.id)))
      // Runs only after every removal has succeeded.
      ok2 <- diskUsageService.reduceDiskUsage(wiki.projectId, wikiAttachments, DiskUsageType.TypeWikiAttachment, licence)
    } yield ()
  }

  def deleteByWiki(wiki: Wiki, licence: Licence)(
    implicit io:         IOContext,
    executor:            ExecutionContext
  ): Future[Unit] = {
    for {
      // An empty list still reaches delete, where the removal step completes at once.
      attachments <- wikiAttachmentRepository.allAttachmentOfWiki(wiki.id)
      ok          <- delete(attachments, wiki, licence)
    } yield ()
  }

}
