/*
 * Syncs one user's group memberships to a requested group list. It reads the current memberships,
 * works out which to add and which to remove, and then applies the additions before the removals.
 */
package backlog.domain.model.group

import backlog.domain.model.space.UserId
import backlog.domain.model.{UserContext}
import backlog.support.IOContext

import javax.inject.{Inject, Singleton}
import scala.concurrent.{ExecutionContext, Future}

@Singleton
class GroupMemberService @Inject()(
                                    groupRepository: GroupRepository,
                                    groupMemberRepository: GroupMemberRepository
) {

  /**
    * userIdのグループメンバー情報が、groupsと一致するように更新する。
    * 更新後の所属グループ一覧を返す。
    */
  def updateJoinedGroups(userId: UserId, groups: List[Group])(implicit
                                                              io: IOContext,
                                                              ctx: UserContext,
                                                              executor: ExecutionContext
  ): Future[List[Group]] = {
    for {
      (oldGroupMembers, oldGroupIds, addGroupIds, removeGroupIds) <- groupMemberRepository
        .allGroupMembersOfUser(userId)
        .map { oldGroupMembers =>
          val oldGroupIds    = oldGroupMembers.map(_.groupId)
          // The diff in each direction gives the changes: with old groups [A, B] and requested [B,
          // C], addGroupIds is [C] and removeGroupIds is [A].
          val addGroupIds    = groups.map(_.id).diff(oldGroupIds)
          val removeGroupIds = oldGroupIds.diff(groups.map(_.id))
          (oldGroupMembers, oldGroupIds, addGroupIds, removeGroupIds)
        }
      // The futures are chained in order, so the removal starts only after the addition succeeds,
      // and a failed add skips the removal.
      _ <- groupMemberRepository.add(
        addGroupIds map { groupId =>
            // The acting user from ctx is recorded as both creator and updater of each new
            // membership.
            GroupMember.create(groupId, userId, Some(ctx.user.id))
          }
      )
      _ <- groupMemberRepository.remove(removeGroupIds map { GroupMemberId(_, userId) })
    } yield groups
  }

}
