/*
 * Contract for pushing notifications to a list of users under an implicit UserContext.
 */
package backlog.domain.model.push

import backlog.domain.model.UserContext
import backlog.domain.model.space.User

trait PushNotificationClient {
  def pushNotifiedUsers(notifiedUsers: List[User])(implicit ctx: UserContext): Unit
}
