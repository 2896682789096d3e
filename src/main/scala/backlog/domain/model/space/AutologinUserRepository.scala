/*
 * Declares asynchronous persistence for auto-login records under an implicit IOContext, with
 * lookup returning Option, insertion returning the stored record, and removal by record id or by
 * user id.
 */
package backlog.domain.model.space

import backlog.support.IOContext

import scala.concurrent.Future

trait AutologinUserRepository {
  def optAutoLoginUserOfId(id: AutoLoginUserId)(implicit ctx: IOContext): Future[Option[AutoLoginUser]]

  def add(autoLoginUser: AutoLoginUser)(implicit ctx: IOContext): Future[AutoLoginUser]

  def removeById(autoLoginUserId: AutoLoginUserId)(implicit ctx: IOContext): Future[Unit]

  def removeByUserId(userId: UserId)(implicit ctx: IOContext): Future[Unit]
}
