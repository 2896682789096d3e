/*
 * Captures a user's id, name and mapped account as a project member value.
 */
package backlog.domain.model.activity

import backlog.domain.model.space.{User, UserId}

case class ProjectMemberSnapshot(
  id: UserId,
  name: Option[String],
  nulabAccount: Option[NulabAccountSnapshot]
)

object ProjectMemberSnapshot {
  def apply(user: User): ProjectMemberSnapshot =
    // Built from a User, the name is always Some; only the account can be None.
    ProjectMemberSnapshot(user.id, Some(user.name), user.nulabAccount.map(NulabAccountSnapshot.apply))
}
