/*
 * Copies a user's id, string user id, name, role and optional language into a standalone case
 * class.
 */
package backlog.domain.model.activity

import backlog.domain.model.space.{User, UserId, Language, Role}

case class UserSnapshot(
  id: UserId,
  userId: String,
  name: String,
  role: Role,
  lang: Option[Language]
)

object UserSnapshot {
  def apply(user: User): UserSnapshot =
    UserSnapshot(user.id, user.userId, user.name, user.role, user.lang)
}
