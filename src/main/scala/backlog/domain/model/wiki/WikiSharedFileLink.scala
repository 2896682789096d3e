/*
 * Models a link from a wiki to a shared file, with audit fields for who created and last updated
 * it. create builds a new link stamped with the current time and the given user.
 */
package backlog.domain.model.wiki

import java.time.ZonedDateTime
import backlog.domain.model.sharedfile.SharedFileId
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

case class WikiSharedFileLink(wikiId: WikiId,
                              sharedFileId: SharedFileId,
                              createdUserId: Option[UserId],
                              created: Option[ZonedDateTime],
                              updatedUserId: Option[UserId],
                              updated: ZonedDateTime)

object WikiSharedFileLink {

  def create(wikiId: WikiId, sharedFileId: SharedFileId, createdUserId: UserId): WikiSharedFileLink = {
    // The clock is read once so that created and updated hold the same instant on a new link.
    val now = Now.zonedDateTime
    WikiSharedFileLink(
      wikiId = wikiId,
      sharedFileId = sharedFileId,
      createdUserId = Some(createdUserId),
      created = Some(now),
      updatedUserId = Some(createdUserId),
      updated = now)
  }

}
