/*
 * Asynchronous reads and inserts of shared files, each taking an implicit IOContext and returning
 * a Future. Single lookups scope an id by project, issue or wiki. List queries select by ids, by
 * directory with offset paging, by issue or wiki, by search filters, or by recent update.
 */
package backlog.domain.model.sharedfile

import java.time.LocalDate

import backlog.domain.model.issue.IssueId
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.domain.model.wiki.WikiId
import backlog.support.{IOContext, OffsetPagination, Order}

import scala.concurrent.Future

trait SharedFileRepository {
  def fileOfId(projectId: ProjectId, id: SharedFileId)(implicit io: IOContext): Future[SharedFile]
  def fileOfIssue(issueId: IssueId, id: SharedFileId)(implicit io: IOContext): Future[SharedFile]
  def fileOfWiki(wikiId: WikiId, id: SharedFileId)(implicit io: IOContext): Future[SharedFile]

  def allFilesOfIds(projectId: ProjectId,
                    toSeq: Seq[SharedFileId])(implicit io: IOContext): Future[List[SharedFile]]
  def allFilesOfDir(projectId: ProjectId, dir: String, pagination: OffsetPagination)(
      implicit io: IOContext): Future[List[SharedFile]]

  def allFilesOfIssue(issueId: IssueId)(implicit io: IOContext): Future[List[SharedFile]]
  def allFilesOfWiki(wikiId: WikiId)(implicit io: IOContext): Future[List[SharedFile]]
  /**
   * fromDate, toDate and updatedUserId are optional filters; sort and order pick the ordering, and
   * query is a plain string.
   */
  def allFilesOfQuery(
    projectId: ProjectId,
    sort: SharedFileSort,
    order: Order,
    limit: Int,
    fromDate: Option[LocalDate],
    toDate: Option[LocalDate],
    updatedUserId: Option[UserId],
    query: String
  )(implicit io: IOContext): Future[List[SharedFile]]

  def recentlyUpdatedFiles(projectId: ProjectId, count: Int)(
      implicit io: IOContext): Future[List[SharedFile]]

  /**
   * The stored record comes back from add, so a caller holding a create result with an undefined
   * id uses the returned value.
   */
  def add(sharedFile: SharedFile)(implicit io: IOContext): Future[SharedFile]
}
