/*
 * Composite identifier of a project-group link, whose value is the pair of project id and group
 * id; undefined pairs both undefined ids under the Undefined marker.
 */
package backlog.domain.model.project

import backlog.domain.model.group.GroupId
import backlog.domain.model.{ Identifier, Undefined }

class ProjectGroupId(val projectId: ProjectId, val groupId: GroupId) extends Identifier[(ProjectId, GroupId)] {
  override def value = (projectId, groupId)
}

object ProjectGroupId {

  val undefined = new ProjectGroupId(ProjectId.undefined, GroupId.undefined) with Undefined

  def apply(projectId: ProjectId, groupId: GroupId): ProjectGroupId = new ProjectGroupId(projectId, groupId)
}
