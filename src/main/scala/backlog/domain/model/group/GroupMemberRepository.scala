/*
 * Declares asynchronous storage for group memberships. Memberships can be listed by user or by
 * group, added as a batch, or removed by user or by membership ids, each call run within the given
 * IOContext.
 */
package backlog.domain.model.group

import scala.concurrent.Future
import backlog.domain.model.space.UserId
import backlog.support.IOContext

trait GroupMemberRepository {

  def allGroupMembersOfUser(id: UserId)(implicit io: IOContext): Future[List[GroupMember]]

  def allGroupMembersOfGroup(id: GroupId)(implicit io: IOContext): Future[List[GroupMember]]

  def add(groupMembers: List[GroupMember])(implicit io: IOContext): Future[List[GroupMember]]

  def removeOfUserId(userId: UserId)(implicit io: IOContext): Future[Unit]

  def remove(memberIds: List[GroupMemberId])(implicit io: IOContext): Future[Unit]

}
