/*
 * Records one saved version of a wiki's name and content, along with the users and times that
 * created and updated it. create copies a Wiki at a given version number and leaves the id as
 * WikiHistoryId.undefined.
 */
package backlog
package domain.model.wiki

import java.time.ZonedDateTime

import domain.model.Entity
import domain.model.space.UserId
import domain.model.time.Now

case class WikiHistory(
    id: WikiHistoryId,
    wikiId: WikiId,
    version: Int,
    name: String,
    content: Option[String] = None,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime)
  extends Entity[WikiHistoryId]

object WikiHistory {
  def create(wiki: Wiki, version: Int, updatedUserId: UserId): WikiHistory = {
    // The time is read once, so created and updated are equal, and the same user fills both user
    // fields.
    val now = Now.zonedDateTime
    WikiHistory(
      id = WikiHistoryId.undefined,
      wikiId = wiki.id,
      version = version,
      name = wiki.name,
      content = wiki.content,
      createdUserId = Some(updatedUserId),
      created = now,
      updatedUserId = Some(updatedUserId),
      updated = now
    )
  }
}
