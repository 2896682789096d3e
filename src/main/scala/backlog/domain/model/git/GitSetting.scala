/*
 * Holds one project's Git setting with who created and last updated it, and when. create builds a
 * not-yet-stored setting with GitId.undefined, and using is true only for the Internal type.
 */
package backlog.domain.model.git

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

/**
 * Git設定
 */
case class GitSetting(id: GitId,
                      projectId: ProjectId,
                      gitType: GitType,
                      commitIssueUpdate: Boolean,
                      createdUserId: Option[UserId],
                      created: ZonedDateTime,
                      updatedUserId: Option[UserId],
                      updated: ZonedDateTime) {

  def isInternal: Boolean = gitType == GitType.Internal

  def using: Boolean = isInternal
}

object GitSetting {

  def create(projectId: ProjectId,
             gitType: GitType,
             commitIssueUpdate: Boolean,
             createdUserId: Option[UserId],
             created: ZonedDateTime = Now.zonedDateTime): GitSetting = {
    // A new setting's update fields match its creation fields: made by user U at time T, it gets
    // updatedUserId U and updated T.
    GitSetting(
      id = GitId.undefined,
      projectId = projectId,
      gitType = gitType,
      commitIssueUpdate = commitIssueUpdate,
      createdUserId = createdUserId,
      created = created,
      updatedUserId = createdUserId,
      updated = created
    )
  }

}
