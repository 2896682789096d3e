/*
 * Settings of one project, recording whether a project leader may edit the project leader and
 * whether the wiki uses a tree view, plus audit fields.
 */
package backlog.domain.model.project

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.space.UserId

case class ProjectSetting(projectId: ProjectId,
                                projectLeaderCanEditProjectLeader: Boolean,
                                useWikiTreeView: Boolean,
                                createdUserId: Option[UserId],
                                created: ZonedDateTime,
                                updatedUserId: Option[UserId],
                                updated: ZonedDateTime)
    extends Entity[ProjectId] {

  /**
   * The entity id is the project's own id, so the settings share their key with their project.
   */
  val id = projectId

}
