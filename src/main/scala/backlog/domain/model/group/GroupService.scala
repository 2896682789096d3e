/*
 * Deletes or updates a group and then clears per-user project data that membership no longer
 * justifies. Both methods fetch project-group links by the group's id and pass the resulting
 * project ids to each repository's removeNotProjectUser, in a fixed sequence where each step
 * starts only after the previous Future succeeds. deleteGroup waits for all cleanup, while
 * updateGroup returns once the update is saved.
 */
package backlog.domain.model.group

import javax.inject.{Inject, Singleton}

import backlog.domain.model.issue.UserRecentIssueRepository
import backlog.domain.model.notification.NotificationRepository
import backlog.domain.model.project.{ProjectGroupRepository, ProjectUserRepository, UserRecentProjectRepository}
import backlog.domain.model.space.UserProjectMailSettingRepository
import backlog.domain.model.wiki.UserRecentWikiRepository
import backlog.support.IOContext

import scala.concurrent.{ExecutionContext, Future}

@Singleton
class GroupService @Inject()(groupRepository: GroupRepository,
                             projectGroupRepository: ProjectGroupRepository,
                             projectMemberRepository: ProjectUserRepository,
                             userProjectMailSettingRepository: UserProjectMailSettingRepository,
                             userRecentProjectRepository: UserRecentProjectRepository,
                             userRecentIssueRepository: UserRecentIssueRepository,
                             userRecentWikiRepository: UserRecentWikiRepository,
                             groupMemberRepository: GroupMemberRepository,
                             notificationRepository: NotificationRepository) {

  def deleteGroup(group: Group)(implicit io: IOContext, ec: ExecutionContext): Future[Unit] =
    for {
      // Project ids and member ids are captured before the group is removed, and the later steps
      // use these values.
      projectGroups <- projectGroupRepository.allProjectGroupsOfProject(group.id)
      projectIds = projectGroups.map(_.projectId)
      userIds    = group.members.map(_.userId)
      _ <- groupRepository.remove(group.id)
      _ <- userProjectMailSettingRepository.removeNotProjectUser(projectIds)
      _ <- userRecentProjectRepository.removeNotProjectUser(projectIds)
      _ <- userRecentIssueRepository.removeNotProjectUser(projectIds)
      _ <- userRecentWikiRepository.removeNotProjectUser(projectIds)
      // Only notifications receive the user ids; the other cleanup steps are scoped by project ids
      // alone.
      _ <- notificationRepository.removeNotProjectUser(userIds, projectIds)
    } yield ()

  def updateGroup(group: Group)(implicit io: IOContext, ec: ExecutionContext): Future[Group] =
    for {
      existing <- groupRepository.groupOfId(group.spaceId, group.id)
      ret      <- groupRepository.update(group)
    } yield {
      // cleanup for removed members is started but not awaited
      val removedMembers = existing.members.filterNot(m => group.members.exists(_.userId == m.userId))
      if (removedMembers.nonEmpty) {
        // This Future is discarded, so its failure never reaches the caller's result.
        for {
          projectGroups <- projectGroupRepository.allProjectGroupsOfProject(group.id)
          projectIds    = projectGroups.map(_.projectId)
          _ <- userProjectMailSettingRepository.removeNotProjectUser(projectIds)
          _ <- userRecentProjectRepository.removeNotProjectUser(projectIds)
          _ <- userRecentIssueRepository.removeNotProjectUser(projectIds)
          _ <- userRecentWikiRepository.removeNotProjectUser(projectIds)
          _ <- notificationRepository.removeNotProjectUser(removedMembers.map(_.userId), projectIds)
        } yield ()
      }
      // The returned group is whatever update produced, not the group passed in.
      ret
    }
}
