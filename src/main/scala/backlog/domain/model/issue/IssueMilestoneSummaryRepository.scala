/*
 * Asynchronous storage for milestone summaries: add returns a Future of the stored summary;
 * removeFirst is keyed by project, optional version and status.
 */
package backlog.domain.model.issue

import backlog.domain.model.project.{ProjectId, Status, VersionId}
import backlog.support.IOContext

import scala.concurrent.Future

trait IssueMilestoneSummaryRepository {

  def add(
    issueMilestoneSummary: IssueMilestoneSummary
  )(implicit io: IOContext): Future[IssueMilestoneSummary]

  def removeFirst(
    projectId: ProjectId,
    versionId: Option[VersionId],
    status: Status
  )(implicit io: IOContext): Future[Unit]
}
