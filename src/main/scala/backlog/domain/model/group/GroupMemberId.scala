/*
 * Identifies a membership by its group id and user id pair. The undefined instance is built from
 * the undefined ids of both parts.
 */
package backlog.domain.model.group

import backlog.domain.model.{Identifier, Undefined}
import backlog.domain.model.space.UserId

class GroupMemberId(val groupId: GroupId, val userId: UserId) extends Identifier[(GroupId, UserId)] {
  override def value: (GroupId, UserId) = (groupId, userId)
}

object GroupMemberId {
  val undefined: GroupMemberId with Undefined = new GroupMemberId(GroupId.undefined, UserId.undefined) with Undefined

  def apply(groupId: GroupId, userId: UserId): GroupMemberId = new GroupMemberId(groupId, userId)
}
