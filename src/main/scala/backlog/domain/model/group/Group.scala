/*
 * Models a space's group of users as an immutable value: each change returns a copy, and member
 * changes and renames also stamp the current time as updated. Members are built through
 * GroupMember.create with the group's id, so a group made by create holds GroupId.undefined in its
 * members too.
 */
package backlog.domain.model.group

import java.time.ZonedDateTime
import backlog.domain.model.{ Entity, space }
import backlog.domain.model.time.Now
import backlog.support.DisplayOrderLike

import space.{ SpaceId, UserId }

case class Group(id: GroupId,
                 spaceId: SpaceId,
                 nulabAppsGroupKey: Option[String],
                 name: String,
                 displayOrder: Option[Int],
                 members: List[GroupMember],
                 createdUserId: Option[UserId],
                 created: Option[ZonedDateTime],
                 updatedUserId: Option[UserId],
                 updated: ZonedDateTime) extends Entity[GroupId] with DisplayOrderLike[Group] {

  def addMember(userId: UserId, createdUserId: Option[UserId]): Group = {
    val member = GroupMember.create(id, userId, createdUserId)
    // The new member goes in front of the existing ones.
    copy(members = member +: members, updated = Now.zonedDateTime)
  }

  def addMembers(userIds: Seq[UserId], createdUserId: Option[UserId]): Group = {
    // ++: puts the new members, in the given order, ahead of the existing ones.
    copy(members = userIds.map(userId => GroupMember.create(id, userId, createdUserId)) ++: members, updated = Now.zonedDateTime)
  }

  def filterMembers(userIds: Seq[UserId]): Group = {
    // Keeps only members whose userId is listed; members for users 1, 2 and 3 filtered by Seq(2,
    // 4) leave just user 2.
    copy(members = members.filter(m => userIds.contains(m.userId)), updated = Now.zonedDateTime)
  }

  def updateName(name: String, updatedUserId: UserId): Group = {
    copy(name = name, updatedUserId = Some(updatedUserId), updated = Now.zonedDateTime)
  }

  /**
   * A None name or members keeps the current value, but updatedUserId is written as given, even
   * None. A members list replaces every member with new ones created by updatedUserId.
   */
  def update(name: Option[String], members: Option[List[UserId]], updatedUserId: Option[UserId]) = {
    copy(
      name = name.getOrElse(this.name),
      members = members.map {
      _.map(userId => GroupMember.create(id, userId, updatedUserId))
    }.getOrElse(this.members),
      updatedUserId = updatedUserId,
      updated = Now.zonedDateTime
    )
  }

  /**
   * Unlike the other changes, this leaves updated untouched.
   */
  override def updateDisplayOrder(index: Int): Group = {
    copy(displayOrder = Some(index))
  }
}

object Group {
  val defaultDisplayOrder = Int.MaxValue - 1

  def create(spaceId: SpaceId, nulabAppsGroupKey: Option[String], name: String, members: List[UserId], createdUserId: Option[UserId]): Group = {
    // One timestamp serves as both created and updated.
    val now = Now.zonedDateTime
    new Group(
      GroupId.undefined,
      spaceId,
      nulabAppsGroupKey,
      name,
      Some(defaultDisplayOrder),
      members.map(m => GroupMember.create(GroupId.undefined, m, createdUserId)),
      createdUserId,
      Some(now),
      createdUserId,
      now
    )
  }
}
