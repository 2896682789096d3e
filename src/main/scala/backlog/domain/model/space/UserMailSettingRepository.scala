/*
 * Declares asynchronous persistence for per-user mail settings: listing a project's settings,
 * fetching one user's setting, and adding or updating a setting, each result returned in a Future.
 */
package backlog
package domain.model.space

import scala.concurrent.Future

import backlog.domain.model.project.ProjectId
import backlog.support.IOContext

trait UserMailSettingRepository {
  def allUserMailSettingsOfProject(projectId: ProjectId)(implicit io: IOContext): Future[List[UserMailSetting]]
  def userMailSettingOfUserId(userId: UserId)(implicit io: IOContext): Future[UserMailSetting]
  def add(userMailSetting: UserMailSetting)(implicit io: IOContext): Future[UserMailSetting]
  def update(userMailSetting: UserMailSetting)(implicit io: IOContext): Future[UserMailSetting]
}
