/*
 * Keeps project membership changes in step with activity records, notifications and per-user data.
 * addMember stores the membership, records an activity and notifies the added user. removeMember
 * deletes the membership, then that member's notifications, mail setting and recent project, issue
 * and wiki records. updateJoinedProjects compares a wanted project list with the user's current
 * projects and runs addMember or removeMember for each difference. Each for-comprehension runs its
 * steps in order, so a failed Future skips every later step.
 */
package backlog.domain.model.project

import scala.concurrent.{ ExecutionContext, Future }
import javax.inject.{ Inject, Singleton }
import backlog.domain.model.activity.{ ProjectActivity, ProjectActivityRepository, ProjectActivityService }
import backlog.domain.model.issue.UserRecentIssueRepository
import backlog.domain.model.space.{ User, UserProjectMailSettingRepository }
import backlog.domain.model.wiki.UserRecentWikiRepository
import backlog.domain.model.notification.{ Notification, NotificationRepository }
import backlog.support.{ FlagQuery, IOContext }

/**
 * Service to manipulate ProjectMember and ProjectActivity at the same time.
 */
@Singleton
class ProjectMemberService @Inject() (
    projectRepository: ProjectRepository,
    projectMemberRepository: ProjectUserRepository,
    projectActivityRepository: ProjectActivityRepository,
    projectActivityService: ProjectActivityService,
    notificationRepository: NotificationRepository,
    userProjectMailSettingRepository: UserProjectMailSettingRepository,
    userRecentProjectRepository: UserRecentProjectRepository,
    userRecentIssueRepository: UserRecentIssueRepository,
    userRecentWikiRepository: UserRecentWikiRepository
) {
  /**
   * Make the target user participate in the project(become a member).
   */
  def addMember(project: Project, targetUser: User, executedUser: User)(implicit io: IOContext, executor: ExecutionContext): Future[(ProjectUser, ProjectActivity)] =
    for {
      member <- projectMemberRepository.add(project.addMember(targetUser))
      activity <- projectActivityService.addProjectUserAdded(project, List(targetUser), None, Some(executedUser.id))
      // No notification is sent when users add themselves; the result of either branch is not
      // used.
      notifications <- if (targetUser.id == executedUser.id) Future.successful(Nil)
      else notificationRepository.add(Notification.notifyProjectMemberAdded(activity.id, member, targetUser.id, executedUser.id))
    } yield (member, activity)

  /**
   * Make the target user quit the project(become not a member).
   */
  def removeMember(project: Project, targetUser: User, executedUser: User)(implicit io: IOContext, executor: ExecutionContext): Future[ProjectActivity] =
    for {
      // The id returned by the removal supplies the user and project keys for every cleanup step
      // below.
      projectMemberId <- projectMemberRepository.remove(ProjectUserId(project.id, targetUser.id))
      notifications <- notificationRepository.removeByProjectMemberId(projectMemberId)
      activity <- projectActivityService.addProjectUserDeleted(project, List(targetUser), Some(executedUser.id))
      mailSetting <- userProjectMailSettingRepository.remove(projectMemberId.userId, projectMemberId.projectId)
      userProject <- userRecentProjectRepository.remove(projectMemberId.userId, projectMemberId.projectId)
      userIssue <- userRecentIssueRepository.remove(projectMemberId.userId, projectMemberId.projectId)
      userWiki <- userRecentWikiRepository.remove(projectMemberId.userId, projectMemberId.projectId)
    } yield activity

  /**
   * Returns the given list unchanged once all adds, removes and the activity update have finished.
   */
  def updateJoinedProjects(projects: List[Project], targetUser: User, executedUser: User)(implicit io: IOContext, executor: ExecutionContext): Future[List[Project]] = {
    for {
      old <- projectRepository.allRelatedProjects(targetUser.id, FlagQuery.Both)
      // With projects [A, B] and old [B, C], A is added and C removed while B is left alone;
      // matching uses Project equality.
      toAddProjects = projects diff old
      toRemoveProjects = old diff projects
      // Each addMember or removeMember call starts its Future here, so the changes can run
      // concurrently and Future.sequence only waits for them.
      addedActivities = toAddProjects map (addMember(_, targetUser, executedUser).map(_._2))
      deletedActivities = toRemoveProjects map (removeMember(_, targetUser, executedUser))
      allActivities <- Future.sequence(addedActivities ::: deletedActivities)
      // The collected activities are grouped before one repository update stores them.
      grouped = ProjectActivity.grouping(allActivities.toList)
      batched <- projectActivityRepository.update(grouped)
    } yield projects
  }

  /**
   * Updates the user's membership in every project from allRelatedProjects, building each
   * ProjectUser with false as its last argument.
   */
  def removeProjectLeaderPrivilegeOfAll(targetUser: User)(implicit io: IOContext, executor: ExecutionContext): Future[Unit] =
    for {
      projects <- projectRepository.allRelatedProjects(targetUser.id, FlagQuery.Both)
      updated <- projectMemberRepository.update(projects.map(x => ProjectUser.create(x.id, targetUser, false)))
    } yield ()

}
