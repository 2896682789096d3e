/*
 * Immutable record of a wiki-creation activity in a project; both user ids default to None when
 * not given.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

case class ProjectActivityWikiCreated(
  id: ProjectActivityId,
  projectId: ProjectId,
  content: ProjectActivityWikiContent,
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime) extends ProjectActivity {
  type T = ProjectActivityWikiContent
  /**
   * The activity type is fixed by the class, so every instance reports WikiCreated.
   */
  override val activityType = ActivityType.WikiCreated
}
