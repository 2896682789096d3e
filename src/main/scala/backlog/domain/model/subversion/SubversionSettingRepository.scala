/*
 * Asynchronous storage contract for a project's Subversion setting: look it up by project, add it
 * or update it, each call taking an implicit IOContext and returning a Future.
 */
package backlog.domain.model.subversion

import backlog.domain.model.project.ProjectId
import backlog.support.IOContext
import scala.concurrent.Future

trait SubversionSettingRepository {

  def optOfProject(projectId: ProjectId)(implicit io: IOContext): Future[Option[SubversionSetting]]

  def add(subversion: SubversionSetting)(implicit io: IOContext): Future[SubversionSetting]

  def update(subversion: SubversionSetting)(implicit io: IOContext): Future[SubversionSetting]
}
