/*
 * Declares asynchronous storage for Git settings: each call takes an implicit IOContext and
 * returns a Future, and lookup is by one project (at most one setting) or by several projects.
 */
package backlog.domain.model.git

import backlog.domain.model.project.ProjectId
import backlog.support.IOContext

import scala.concurrent.Future

/**
 * Git設定リポジトリ
 */
trait GitSettingRepository {

  def optOfProject(projectId: ProjectId)(implicit io: IOContext): Future[Option[GitSetting]]

  def allGitSettingOfProject(projectIds: Seq[ProjectId])(implicit io: IOContext): Future[List[GitSetting]]

  def add(git: GitSetting)(implicit io: IOContext): Future[GitSetting]

  def update(git: GitSetting)(implicit io: IOContext): Future[GitSetting]

}
