/*
 * Declares asynchronous lookup and storage of project tags, found by project, by wiki or by name,
 * each call returning a Future.
 */
package backlog.domain.model.wiki

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.support.IOContext

import scala.concurrent.Future

trait TagRepository {
  def allTagsOfProject(projectId: ProjectId)(implicit io: IOContext): Future[List[Tag]]

  def allTagsOfWiki(wikiId: WikiId)(implicit io: IOContext): Future[List[Tag]]

  def allTagsByNames(projectId: ProjectId, names: Seq[String])(implicit io: IOContext): Future[List[Tag]]

  /**
   * The creating user is an Option, so callers may add a tag with no creator.
   */
  def add(projectId: ProjectId, tag: Tag, createdUserId: Option[UserId], created: ZonedDateTime)(
    implicit io: IOContext): Future[Tag]

  def removeUnnecessaryTags(projectId: ProjectId)(implicit io: IOContext): Future[Unit]
}
