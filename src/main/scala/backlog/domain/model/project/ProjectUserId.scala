/*
 * Identifies a project membership by its project and user pair.
 */
package backlog.domain.model.project

import backlog.domain.model.space.UserId
import backlog.domain.model.{Undefined, Identifier}

class ProjectUserId(val projectId: ProjectId, val userId: UserId) extends Identifier[(ProjectId, UserId)] {
  override def value: (ProjectId, UserId) = (projectId, userId)
}

object ProjectUserId {
  /**
   * Both parts are null here, so value returns (null, null).
   */
  val undefined: ProjectUserId with Undefined = new ProjectUserId(null, null) with Undefined

  def apply(projectId: ProjectId, userId: UserId): ProjectUserId = new ProjectUserId(projectId, userId)
}
