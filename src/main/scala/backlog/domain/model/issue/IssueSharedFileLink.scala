/*
 * Records a link between an issue and a shared file, along with who created and last updated it;
 * the companion's create builds a fresh link.
 */
package backlog.domain.model.issue

import java.time.ZonedDateTime

import backlog.domain.model.sharedfile.SharedFileId
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

case class IssueSharedFileLink(
    issueId: IssueId,
    sharedFileId: SharedFileId,
    createdUserId: Option[UserId],
    created: Option[ZonedDateTime],
    updatedUserId: Option[UserId],
    updated: ZonedDateTime
)

object IssueSharedFileLink {

  /**
   * Fills both creator and updater with createdUserId and sets updated equal to created, so a new
   * link starts with matching stamps; the default created is evaluated on each call.
   */
  def create(issueId: IssueId,
             sharedFileId: SharedFileId,
             createdUserId: UserId,
             created: ZonedDateTime = Now.zonedDateTime): IssueSharedFileLink = {
    new IssueSharedFileLink(
      issueId = issueId,
      sharedFileId = sharedFileId,
      createdUserId = Some(createdUserId),
      created = Some(created),
      updatedUserId = Some(createdUserId),
      updated = created
    )
  }
}
