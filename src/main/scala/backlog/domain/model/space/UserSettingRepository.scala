/*
 * Asynchronous storage for per-user settings, covering add, update and lookup by user id, each run
 * with an implicit IOContext.
 */
package backlog
package domain.model.space

import scala.concurrent.Future
import backlog.support.IOContext

trait UserSettingRepository {
  def add(userSetting: UserSetting)(implicit io: IOContext): Future[UserSetting]
  def update(userSetting: UserSetting)(implicit io: IOContext): Future[UserSetting]
  def userSettingOfUserId(userId: UserId)(implicit io: IOContext): Future[UserSetting]
}
