/*
 * Exercises group membership bookkeeping. GroupService must clean up notification and mail-setting
 * rows of users who leave a group or lose it. GroupMemberService must apply only the difference
 * between a user's current and wanted groups. GroupValidator must reject blank names and users
 * outside the space. The shared group has id 20 and the members owner and member, and it is linked
 * to project 10, so the cleanup calls are expected to name that project.
 */
package backlog.domain.model.group

import backlog.Fixture._
import backlog.domain.model.issue.UserRecentIssueRepository
import backlog.domain.model.notification.NotificationRepository
import backlog.domain.model.project._
import backlog.domain.model.space.{ UserId, UserProjectMailSettingRepository, UserRepository }
import backlog.domain.model.wiki.UserRecentWikiRepository
import backlog.support.FlagQuery
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.mockito.Mockito._

class GroupServiceTest {

  val (groups, projectGroups, mailSettings, notifications, members) =
    (port[GroupRepository], port[ProjectGroupRepository], port[UserProjectMailSettingRepository], port[NotificationRepository], port[GroupMemberRepository])
  val service = new GroupService(groups, projectGroups, port[ProjectUserRepository], mailSettings, port[UserRecentProjectRepository],
                                 port[UserRecentIssueRepository], port[UserRecentWikiRepository], members, notifications)
  val group = space.addGroup(None, "Dev", Nil, Some(owner.id)).copy(id = GroupId(20)).addMembers(List(owner.id, member.id), None)
  val linked = List(ProjectGroup.create(ProjectId(10), group))

  // These stubs are shared by every test; they supply the project links the cleanup passes on and
  // the stored group that is compared against.
  when(projectGroups.allProjectGroupsOfProject(group.id)(io)).thenReturn(ok(linked))
  when(groups.groupOfId(space.id, group.id)(io)).thenReturn(ok(group))

  @Test
  def removingMembersCleansUpTheirProjectAndMailRows(): Unit = {
    val smaller = group.filterMembers(List(owner.id))
    assertEquals(smaller, await(service.updateGroup(smaller)))
    // Verification polls for up to two seconds, so this cleanup may still be running after
    // updateGroup's future has completed.
    verify(notifications, timeout(2000)).removeNotProjectUser(List(member.id), List(ProjectId(10)))(io)
    verify(mailSettings, timeout(2000)).removeNotProjectUser(List(ProjectId(10)))(io)

    // Adding a user removes nobody, so after(300).times(1) confirms that the earlier call stays
    // the only one.
    await(service.updateGroup(group.addMembers(List(UserId(3)), None)))
    verify(notifications, after(300).times(1)).removeNotProjectUser(*, *)(*)
  }

  @Test
  def deletingAGroupCleansUpAfterAllItsMembers(): Unit = {
    await(service.deleteGroup(group))
    verify(groups).remove(group.id)(io)
    // Deleting the whole group hands every former member to the cleanup, not just a difference.
    verify(notifications).removeNotProjectUser(List(owner.id, member.id), List(ProjectId(10)))(io)
  }

  @Test
  def joinedGroupsChangeByTheDifferenceOnly(): Unit = {
    val (a, b, c) = (group.copy(id = GroupId(1)), group.copy(id = GroupId(2)), group.copy(id = GroupId(3)))
    // member is in groups 2 and 3 and asks for 1 and 2. Only group 1 is added and only group 3 is
    // removed, while group 2 is left untouched.
    when(members.allGroupMembersOfUser(member.id)(io)).thenReturn(ok(List(GroupMember.create(b.id, member.id, None), GroupMember.create(c.id, member.id, None))))
    assertEquals(List(a, b), await(new GroupMemberService(groups, members).updateJoinedGroups(member.id, List(a, b))(io, ctx, ec)))
    verify(members).add(where[List[GroupMember]](_.map(_.groupId) == List(GroupId(1))))(*)
    verify(members).remove(List(GroupMemberId(GroupId(3), member.id)))(io)
  }

  @Test
  def aGroupNeedsANameAndMembersOfTheSpace(): Unit = {
    val users = port[UserRepository]
    when(users.allUserIds(space.id, FlagQuery.True)(io)).thenReturn(ok(List(owner.id, member.id)))
    val validator = new GroupValidator(users)
    assertEquals(Nil, await(validator.test(group)))
    // A blank name and UserId(9), which is not among the space's user ids, yield the two keys in
    // this order.
    assertEquals(List("err.group.name.length", "err.group.member"),
                 await(validator.test(group.updateName("  ", owner.id).addMember(UserId(9), None))).map(_.messageKey))
  }
}
