/*
 * Declares asynchronous storage of pull request attachment contents, addressed by space, project
 * and repository, including bulk removal for a whole project. It also derives the name under which
 * an attachment's file is stored.
 */
package backlog
package domain.model.pullrequest

import java.io.InputStream
import scala.concurrent._
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.SpaceId
import backlog.domain.model.git.GitRepositoryId
import backlog.support.FileSupport

/**
 * ストレージ
 */
trait PullRequestAttachmentFileRepository {

  def getInputStream(
    attachment: PullRequestAttachment,
    spaceId: SpaceId,
    projectId: ProjectId,
    repositoryId: GitRepositoryId): Future[InputStream]

  def add(
    attachment: PullRequestAttachment,
    content: Array[Byte],
    spaceId: SpaceId,
    projectId: ProjectId,
    repositoryId: GitRepositoryId): Future[String]

  def remove(
    attachment: PullRequestAttachment,
    spaceId: SpaceId,
    projectId: ProjectId,
    repositoryId: GitRepositoryId): Future[Unit]

  def removeOfProject(spaceId: SpaceId, projectId: ProjectId): Future[Unit]

  /**
   * Builds the id's string form, then a dot and the extension when there is one, so an extension
   * of png gives the id followed by .png, and an empty extension gives the id alone with no
   * trailing dot.
   */
  def createStoredName(attachment: PullRequestAttachment): String = {
    val ext = FileSupport.getExtension(attachment.name)
    if (ext.isEmpty) attachment.id.toString
    else attachment.id + "." + ext
  }
}
