/*
 * Immutable project activity record for a Subversion commit; user ids are optional and default to
 * None, while created and updated timestamps are required.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

/**
  * プロジェクトアクティビティ　SVNコミット通知。
  */
case class ProjectActivitySVNCommitted(
  id: ProjectActivityId,
  projectId: ProjectId,
  content: ProjectActivitySVNContent,
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime) extends ProjectActivity {
  /**
   * Sets the payload type T to match the type of the content field, the SVN commit details.
   */
  type T = ProjectActivitySVNContent
  val activityType: ActivityType.SVNCommitted.type = ActivityType.SVNCommitted
}
