/*
 * Declares asynchronous add and remove of IssueSharedFileLink values, with remove keyed by the two
 * ids rather than by a link.
 */
package backlog.domain.model.issue

import backlog.domain.model.sharedfile.SharedFileId
import backlog.support.IOContext

import scala.concurrent.Future

trait IssueSharedFileLinkRepository {

  def add(issueSharedFileLink: IssueSharedFileLink)(implicit io: IOContext): Future[IssueSharedFileLink]

  def remove(issueId: IssueId, sharedFileId: SharedFileId)(
      implicit io: IOContext): Future[Unit]
}
