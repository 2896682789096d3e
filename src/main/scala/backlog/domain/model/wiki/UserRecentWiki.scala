/*
 * Holds a record of one user's recent access to a wiki page in a project, with creator and updater
 * ids and timestamps, and a factory that stamps a new record with the current time.
 */
package backlog.domain.model.wiki

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

case class UserRecentWiki(userId: UserId,
                          projectId: ProjectId,
                          wikiId: WikiId,
                          createdUserId: Option[UserId],
                          created: ZonedDateTime,
                          updatedUserId: Option[UserId],
                          updated: ZonedDateTime)

object UserRecentWiki {

  def create(userId: UserId, projectId: ProjectId, wikiId: WikiId, createdUserId: Option[UserId]): UserRecentWiki = {
    // The clock is read once so that created and updated are equal on a new record.
    val now = Now.zonedDateTime
    // The creator id is reused as updatedUserId, so a fresh record names its creator as last
    // updater, and both stay None together when no creator is given.
    UserRecentWiki(
      userId = userId,
      projectId = projectId,
      wikiId = wikiId,
      createdUserId = createdUserId,
      created = now,
      updatedUserId = createdUserId,
      updated = now
    )
  }
}
