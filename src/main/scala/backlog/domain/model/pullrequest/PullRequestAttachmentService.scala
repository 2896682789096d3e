/*
 * Turns temporary uploads into attachments of a pull request and deletes them again, keeping the
 * space's disk usage total in step. Adding runs the licence checks on count, size and disk limit
 * before anything is written. It then registers each upload, adds the total size to disk usage and
 * removes the temporary uploads. Each step waits for the one before it in a Future
 * for-comprehension, so a failed step stops all the steps after it.
 */
package backlog.domain.model.pullrequest

import javax.inject.{Inject, Singleton}

import backlog.domain.model.git.GitRepositoryId
import backlog.domain.model.licence.{Licence, LicenceService}
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.{DiskUsageService, DiskUsageType, SpaceId, User}
import backlog.domain.model.temp.{TemporaryAttachment, TemporaryAttachmentId, TemporaryAttachmentRepository}
import backlog.support.IOContext

import scala.concurrent.{ExecutionContext, Future}

@Singleton
class PullRequestAttachmentService @Inject()(
  licenceService: LicenceService,
  diskUsageService: DiskUsageService,
  pullRequestAttachmentRepository: PullRequestAttachmentRepository,
  pullRequestAttachmentFileRepository: PullRequestAttachmentFileRepository,
  temporaryAttachmentRepository: TemporaryAttachmentRepository) {

  /** 添付ファイル追加 */
  def addAttachments(
    pullRequest: PullRequest,
    attachmentId: List[TemporaryAttachmentId],
    licence: Licence,
    createdUser: User)(implicit io: IOContext, executor: ExecutionContext): Future[List[PullRequestAttachment]] = {

    for {
      // The count check uses only the number of ids requested, so it runs before any upload is
      // loaded.
      _ <- licenceService.testPullRequestAttachmentNum(licence, pullRequest.id, attachmentId.size)
      temps <- Future.sequence(attachmentId.map(id => temporaryAttachmentRepository.attachmentOfIdAndUserId(id, createdUser.id)))
      _ <- licenceService.testPullRequestAttachmentSize(licence, temps)
      // Example: uploads of 100 and 250 bytes give 350, which is checked against the disk limit
      // and then added to usage.
      additionalTotalSize = temps.map(_.size).sum
      _ <- licenceService.testDiskUsageLimit(licence, additionalTotalSize)
      // map starts every registration at once, so they run side by side, and Future.sequence keeps
      // the input order.
      attachments <- Future.sequence(temps.map(tmp => registerAttachment(tmp, licence.spaceId, pullRequest, Some(createdUser))))
      _ <- diskUsageService.addSpaceUsage(
        pullRequest.projectId, DiskUsageType.TypePullRequestAttachment, additionalTotalSize)
      _ <- Future.sequence(temps.map(temp => temporaryAttachmentRepository.remove(temp.id)))
    } yield attachments
  }

  /** 添付ファイル登録 */
  private def registerAttachment(
    temp: TemporaryAttachment,
    spaceId: SpaceId,
    pullRequest: PullRequest,
    createdUser: Option[User])(implicit io: IOContext, executor: ExecutionContext): Future[PullRequestAttachment] =
    for {
      // The record is saved first without a path, because the file store needs the saved
      // attachment. The path it returns is then written back by update, and missing content is
      // stored as an empty byte array.
      a <- pullRequestAttachmentRepository.add(pullRequest.addAttachment(temp, None, createdUser))
      path <- pullRequestAttachmentFileRepository.add(
        a, temp.content.getOrElse(Array.empty[Byte]), spaceId, pullRequest.projectId, pullRequest.repositoryId)
      attachment <- pullRequestAttachmentRepository.update(a.copy(path = Some(path)))
    } yield attachment

  /** 添付ファイル削除 */
  def deleteAttachment(
    attachment: PullRequestAttachment,
    spaceId: SpaceId,
    projectId: ProjectId,
    gitRepositoryId: GitRepositoryId)(implicit io: IOContext, executor: ExecutionContext): Future[Unit] =
    for {
      _ <- pullRequestAttachmentRepository.remove(attachment.id)
      // A negated size makes the same add call reduce usage, e.g. 350 becomes -350.
      _ <- diskUsageService.addSpaceUsage(projectId, DiskUsageType.TypePullRequestAttachment, -attachment.size)
      _ <- pullRequestAttachmentFileRepository.remove(attachment, spaceId, projectId, gitRepositoryId)
    } yield ()

}
