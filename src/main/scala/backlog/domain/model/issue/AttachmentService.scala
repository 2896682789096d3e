/*
 * Attaches temporary uploads to an issue and deletes an issue's attachments. Before anything is
 * stored, the upload path checks the licence in sequence: attachment count, each file's size, the
 * added total size, then the disk-usage limit. It then stores each attachment with its content,
 * raises the project's disk usage and removes the temporaries. Deletion removes the attachments,
 * then lowers disk usage for the same list.
 */
package backlog.domain.model.issue

import javax.inject.{Inject, Singleton}
import backlog.domain.model.licence.{Licence, LicenceService}
import backlog.domain.model.space.{DiskUsageType, DiskUsageService, User}
import backlog.domain.model.temp.{TemporaryAttachmentRepository, TemporaryAttachment}
import backlog.support.IOContext
import scala.concurrent.{ExecutionContext, Future}

@Singleton
class AttachmentService @Inject()(
    private[this] val diskUsageService: DiskUsageService,
    private[this] val licenceService: LicenceService,
    private[this] val attachmentRepository: AttachmentRepository,
    private[this] val temporaryAttachmentRepository: TemporaryAttachmentRepository
) {

  def addAttachments(
      issue: Issue,
      temps: List[TemporaryAttachment],
      licence: Licence,
      createdUser: User
  )(
      implicit io: IOContext,
      executor: ExecutionContext
  ): Future[List[Attachment]] = {
    for {
      // Each check is a Future in one for-comprehension, so a failed check fails the result and
      // nothing after it runs, including storing.
      _               <- licenceService.testAttachmentNumLimit(licence, issue.id, temps.length)
      _               <- licenceService.testAttachmentSize(licence, temps)
      // Temporaries sized 100 and 250 give 350, which is checked against the licence and later
      // added to disk usage.
      additionalTotalSize = temps.map(_.size).sum
      _               <- licenceService.testAttachmentTotalSize(licence, additionalTotalSize)
      _               <- licenceService.testDiskUsageLimit(licence, additionalTotalSize)
      // Future.sequence keeps the stored attachments in the order of temps and fails if any single
      // store fails.
      attachments     <- Future.sequence(
        temps.
          map(temp => issue.addAttachment(temp, Some(createdUser)) -> temp.content).
          map { case (attachment, content) => attachmentRepository.add(attachment, content)}
      )
      _               <- diskUsageService.addDiskUsage(issue.projectId, DiskUsageType.TypeIssueAttachment, additionalTotalSize, licence)
      // Temporaries are removed only after storing and the disk-usage update have both succeeded.
      _               <- Future.sequence(temps.map(temp => temporaryAttachmentRepository.remove(temp.id)))
    } yield {
      attachments
    }
  }

  def deleteByIssue(
      issue: Issue,
      licence: Licence
  )(
      implicit io: IOContext,
      executor: ExecutionContext
  ): Future[Unit] = {
    for {
      attachments <- attachmentRepository.allAttachmentOfIssue(issue.id)
      _ <- deleteAttachments(issue, attachments, licence)
    } yield ()
  }

  def deleteAttachments(
      issue: Issue,
      attachments: List[Attachment],
      licence: Licence
  )(
      implicit io: IOContext,
      executor: ExecutionContext
  ): Future[Unit] = {
    for {
      _ <- Future.sequence(attachments.map(_.id).map(attachmentId => attachmentRepository.remove(attachmentId)))
      // Disk usage is reduced only after every removal has succeeded, using the attachment list
      // that was passed in.
      _ <- diskUsageService.reduceDiskUsage(issue.projectId, attachments, DiskUsageType.TypeIssueAttachment, licence)
    } yield ()
  }
}
