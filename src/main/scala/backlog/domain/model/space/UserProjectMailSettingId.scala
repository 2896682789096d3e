/*
 * A composite identifier that pairs a user with a project, used as the key of a user's per-project
 * mail setting.
 */
package backlog.domain.model.space

import backlog.domain.model.project.ProjectId
import backlog.domain.model.{Identifier, Undefined}

class UserProjectMailSettingId(private[this] val userId: UserId, private[this] val projectId: ProjectId) extends Identifier[(UserId, ProjectId)] {
  /**
   * Returns the two private fields as a tuple, user first and project second.
   */
  def value = (userId, projectId)
}

object UserProjectMailSettingId {
  /**
   * Built from the undefined ids of both parts, with the Undefined trait mixed in.
   */
  val undefined = new UserProjectMailSettingId(UserId.undefined, ProjectId.undefined) with Undefined

  def apply(userId: UserId, projectId: ProjectId): UserProjectMailSettingId =
    new UserProjectMailSettingId(userId, projectId)
}
