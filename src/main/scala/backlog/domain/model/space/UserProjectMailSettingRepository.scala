/*
 * An asynchronous storage contract for per-user, per-project mail settings. Every operation takes
 * an implicit IOContext and returns a Future.
 */
package backlog.domain.model.space

import backlog.domain.model.project.ProjectId
import backlog.support.IOContext

import scala.concurrent.Future

trait UserProjectMailSettingRepository {

  /**
   * Looks a setting up by the same user and project pair that forms its id.
   */
  def optUserProjectMailSettingOfUserAndProject(userId: UserId, projectId: ProjectId)(
      implicit io: IOContext): Future[Option[UserProjectMailSetting]]

  def add(userProjectMailSetting: UserProjectMailSetting)(implicit io: IOContext): Future[UserProjectMailSetting]

  def remove(userId: UserId, projectId: ProjectId)(implicit io: IOContext): Future[Unit]

  /**
   * Takes a list of project ids, even though the parameter name is singular.
   */
  def removeNotProjectUser(projectId: List[ProjectId])(implicit io: IOContext): Future[Unit]
}
