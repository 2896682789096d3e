/*
 * Holds one user's membership in one group as an entity whose id is the pair of its group id and
 * user id. The companion builds new memberships stamped with the current time.
 */
package backlog.domain.model.group

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

case class GroupMember(
    groupId: GroupId,
    userId: UserId,
    createdUserId: Option[UserId] = None,
    created: Option[ZonedDateTime],
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime
) extends Entity[GroupMemberId] {
  override val id: GroupMemberId = GroupMemberId(groupId, userId)
}

object GroupMember {
  /**
   * Sets created and updated to the same instant, and records the given creator as the updater
   * too.
   */
  def create(groupId: GroupId, userId: UserId, createdUserId: Option[UserId]): GroupMember = {
    val now = Now.zonedDateTime
    GroupMember(
      groupId = groupId,
      userId = userId,
      createdUserId = createdUserId,
      created = Some(now),
      updatedUserId = createdUserId,
      updated = now
    )
  }
}
