/*
 * Asynchronous storage for project-group links, where every call takes an implicit IOContext;
 * lookups take one group id or a list of project ids.
 */
package backlog.domain.model.project

import backlog.domain.model.group.GroupId
import backlog.support.IOContext

import scala.concurrent.Future

trait ProjectGroupRepository {
  def add(projectGroup: ProjectGroup)(implicit io: IOContext): Future[ProjectGroup]

  def update(projectGroup: ProjectGroup)(implicit io: IOContext): Future[ProjectGroup]

  def allProjectGroupsOfProject(groupId: GroupId)(implicit io: IOContext): Future[List[ProjectGroup]]

  def projectGroupsByProjectIds(projectIds: List[ProjectId])(implicit io: IOContext): Future[List[ProjectGroup]]
}
