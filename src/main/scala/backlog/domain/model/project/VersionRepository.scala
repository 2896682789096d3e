/*
 * Declares asynchronous storage for versions: lookups by id, project or issue, a date-bounded
 * query for active milestones, and add, update and remove, each taking an implicit IOContext and
 * returning a Future.
 */
package backlog.domain.model.project

import java.time.LocalDate

import backlog.domain.model.issue.IssueId
import backlog.support.IOContext

import scala.concurrent.Future

trait VersionRepository {

  def versionOfId(projectId: ProjectId, versionId: VersionId)(
      implicit io: IOContext): Future[Version]

  def allVersionsOfId(projectId: ProjectId, ids: Seq[VersionId])(
      implicit io: IOContext): Future[List[Version]]

  def allVersionsOfProjectId(projectId: ProjectId)(
      implicit io: IOContext): Future[List[Version]]

  /**
   * Milestones and versions of an issue come from separate calls, though both return Version.
   */
  def allMilestonesOfIssueId(issueId: IssueId)(
      implicit io: IOContext): Future[List[Version]]

  def allVersionsOfIssueId(issueId: IssueId)(
      implicit io: IOContext): Future[List[Version]]

  def allActiveMilestonesOfProject(projectId: ProjectId,
                                   startDate: LocalDate,
                                   reverseBufferDate: LocalDate)(
      implicit io: IOContext): Future[List[Version]]

  def add(version: Version)(implicit io: IOContext): Future[Version]

  def update(version: Version)(implicit io: IOContext): Future[Version]

  /**
   * Removal takes only the version id, unlike versionOfId, which also needs the project.
   */
  def remove(versionId: VersionId)(implicit io: IOContext): Future[Unit]
}
