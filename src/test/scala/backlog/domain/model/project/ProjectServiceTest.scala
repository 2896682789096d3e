/*
 * Exercises project creation, update, deletion and membership through ProjectService and
 * ProjectMemberService, built on Mockito mocks of every repository and storage client. The
 * class-level stubs give each added project id 10, supply two default issue types, report keys as
 * free, use internal Subversion and Git settings and make storage clients answer with success
 * codes, so each test only overrides what it checks. Webhook jobs and storage deletions are
 * verified with timeouts because they can happen after the awaited future completes.
 */
package backlog.domain.model.project

import backlog.Fixture._
import backlog.domain.model.activity.{ ProjectActivity, ProjectActivityRepository, ProjectActivityService }
import backlog.domain.model.error.ValidationException
import backlog.domain.model.git.{ GitDirectoryClient, GitType, GitRepositoryRepository, GitService, GitSetting, GitSettingRepository }
import backlog.domain.model.issue.{ IssueRepository, UserRecentIssueRepository }
import backlog.domain.model.job.JobService
import backlog.domain.model.notification.NotificationRepository
import backlog.domain.model.pullrequest.PullRequestAttachmentFileRepository
import backlog.domain.model.issue.IssueSharedFileLinkRepository
import backlog.domain.model.sharedfile.{ SharedFileClient, SharedFileRepository, SharedFileService }
import backlog.domain.model.space.{ DiskUsageRepository, Language, UserProjectMailSettingRepository }
import backlog.domain.model.star.StarRepository
import backlog.domain.model.subversion._
import backlog.domain.model.wiki.{ UserRecentWikiRepository, Wiki, WikiRepository }
import backlog.support.FlagQuery
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.mockito.ArgumentCaptor
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito._

class ProjectServiceTest {

  /**
   * One mock per collaborator; the services below are wired from these so each port can be
   * verified on its own.
   */
  val projectRepository      = port[ProjectRepository]
  val projectUserRepository  = port[ProjectUserRepository]
  val activityRepository     = port[ProjectActivityRepository]
  val notificationRepository = port[NotificationRepository]
  val defaultIssueTypes      = port[DefaultIssueTypeRepository]
  val issueTypeRepository    = port[IssueTypeRepository]
  val wikiRepository         = port[WikiRepository]
  val issueRepository        = port[IssueRepository]
  val starRepository         = port[StarRepository]
  val sharedFileClient       = port[SharedFileClient]
  val svnClient              = port[SubversionDirectoryClient]
  val svnRepositories        = port[SubversionRepositoryRepository]
  val svnSettings            = port[SubversionSettingRepository]
  val gitClient              = port[GitDirectoryClient]
  val gitRepositories        = port[GitRepositoryRepository]
  val gitSettings            = port[GitSettingRepository]
  val jobService             = port[JobService]

  /**
   * One activity service is shared by the member service and the shared file service, so
   * activities from either reach activityRepository.
   */
  val activityService = new ProjectActivityService(activityRepository)
  val memberService = new ProjectMemberService(projectRepository, projectUserRepository, activityRepository,
    activityService, notificationRepository, port[UserProjectMailSettingRepository], port[UserRecentProjectRepository],
    port[UserRecentIssueRepository], port[UserRecentWikiRepository])
  /**
   * The Subversion, Git and shared file services are real objects over mocks, so the project
   * service's calls can be checked at the client and repository level.
   */
  val service = new ProjectService(memberService, new SubversionService(svnClient, svnRepositories, svnSettings),
    new GitService(gitClient, gitRepositories, gitSettings, port[DiskUsageRepository]), jobService,
    new SharedFileService(sharedFileClient, activityService, jobService, port[SharedFileRepository], port[IssueSharedFileLinkRepository]),
    projectRepository, projectUserRepository, defaultIssueTypes, issueTypeRepository, wikiRepository, issueRepository,
    starRepository, port[PullRequestAttachmentFileRepository])

  // add answers with its argument copied to id 10, so the stored project and everything created
  // for it refer to ProjectId(10).
  when(projectRepository.add(*)(*)).thenAnswer(inv => ok(inv.getArgument[Project](0).copy(id = ProjectId(10))))
  // Two default types with display orders 1 and 2; the creation test expects one issue type stored
  // per row, in this order.
  when(defaultIssueTypes.allDefaultIssueTypeOfLang(*)(*)).thenReturn(ok(List(
    DefaultIssueType(DefaultIssueTypeId(1), "ja", "バグ", 1, "#e30000", created = now, updated = now),
    DefaultIssueType(DefaultIssueTypeId(2), "ja", "タスク", 2, "#7ea800", created = now, updated = now))))
  // No key is taken by default; one test overrides this for TAKEN.
  when(projectRepository.existOfKey(*, *)(*)).thenReturn(ok(false))
  when(gitRepositories.removeOfProject(*)(*)).thenReturn(ok(1))
  // Creation answers 201 and every move answers 200, codes the storage services treat as success.
  when(sharedFileClient.createDAV(*, *, *, *)).thenReturn(201)
  when(sharedFileClient.moveDAV(*, *, *, *, *)).thenReturn(200)
  when(svnClient.moveSVN(*, *, *, *, *)).thenReturn(200)
  when(gitClient.moveGit(*, *, *, *, *)).thenReturn(200)
  // Both version-control settings are internal, so key changes and deletes reach the Subversion
  // and Git clients.
  when(svnSettings.optOfProject(*)(*)).thenReturn(ok(Some(internalSvn)))
  when(gitSettings.optOfProject(*)(*)).thenReturn(ok(Some(internalGit)))
  // Each lookup returns a repository with exactly the project id and name it was asked for.
  when(svnRepositories.repositoryOfName(*, *)(*)).thenAnswer(inv =>
    ok(svnRepository(inv.getArgument[ProjectId](0), inv.getArgument[String](1))))

  def internalSvn = SubversionSetting.create(ProjectId(10), SubversionType.Internal, None, None, None, false, None)
  def internalGit = GitSetting.create(ProjectId(10), GitType.Internal, false, None)
  def svnRepository(projectId: ProjectId, name: String) = SubversionRepository.create(projectId, name, None, None, createdUserId = None)
  /**
   * Matches a non-administrator membership row for the fixture member in the given project.
   */
  def memberRow(projectId: ProjectId) = where[ProjectUser](u => u.projectId == projectId && u.user == member && !u.administrator)

  /**
   * Adds project NEW with gantt, burndown and parent-child options requested and "markdown" as the
   * last option; passing another context changes the licence.
   */
  def add(c: backlog.domain.model.UserContext = ctx): Project =
    await(service.addProject("New", "NEW", Some(true), Some(true), Some(true), None, None, Some("markdown"))(c, io, ec))

  @Test
  def addProjectStoresItsMemberIssueTypesHomePageStorageAndWebhook(): Unit = {
    val added = add()
    assertEquals(ProjectId(10), added.id)
    assertTrue(added.useGantt && added.useBurndown && added.useParentChildIssue)
    // The creator joins the new project as an ordinary member.
    verify(projectUserRepository).add(memberRow(ProjectId(10)))(*)
    val types = ArgumentCaptor.forClass(classOf[IssueType])
    // Exactly two issue types are stored, copied from the default types.
    verify(issueTypeRepository, times(2)).add(types.capture())(*)
    assertEquals(List("バグ", "タスク"), scala.collection.JavaConverters.asScalaBuffer(types.getAllValues).map(_.name).toList)
    val wiki = ArgumentCaptor.forClass(classOf[Wiki])
    verify(wikiRepository).add(wiki.capture())(*)
    // A home wiki page with the default name is created with the project.
    assertEquals(Wiki.defaultPageName, wiki.getValue.name)
    // Shared file storage is created once for the project.
    verify(sharedFileClient).createDAV(*, *, *, *)
    verify(jobService, timeout(2000)).queueRequestWebhookJob(any(classOf[ProjectActivity]))
    verifyNoInteractions(notificationRepository) // the creator added themself
  }

  @Test
  def addProjectTurnsOffWhatTheLicenceLacks(): Unit = {
    // With a licence lacking gantt, burndown and parent-child issues, the requested options are
    // switched off and useResolvedForChart is off as well.
    val added = add(context(lic = licence.copy(gantt = false, burndown = false, parentChildIssue = false)))
    assertFalse(added.useGantt || added.useBurndown || added.useResolvedForChart || added.useParentChildIssue)
  }

  @Test
  def addProjectFailsBeforeWritingWhenTheSpaceIsFullOrTheKeyInvalid(): Unit = {
    // Three projects already exist against a limit of 3, so the space is full.
    when(projectRepository.countProjectOfSpace(*)(*)).thenReturn(ok(3))
    val full = failure(service.addProject("New", "NEW", None, None, None, None, None, None)(context(lic = licence.copy(projectLimit = 3)), io, ec))
    assertTrue(full.isInstanceOf[IllegalStateException])
    // new-key is lowercase with a hyphen and fails the key pattern; this call uses the implicit
    // context.
    val invalid = failure(service.addProject("New", "new-key", None, None, None, None, None, None))
    assertEquals("err.project.projectKey.invalid", invalid.asInstanceOf[ValidationException].errors.head.messageKey)
    // Neither failure reaches the repository, so the limit and the key are checked before any
    // write.
    verify(projectRepository, never()).add(*)(*)
  }

  @Test
  def updateProjectWithANewKeyMovesStarsStorageSubversionAndGit(): Unit = {
    val old = project()
    // Only the key changes, from PRJ to NEXT.
    val updated = await(service.updateProject(old, None, Some("NEXT"), None, None, None, None, None, None, None))
    assertEquals("NEXT", updated.projectKey)
    // Stars for the project are rekeyed from PRJ to NEXT.
    verify(starRepository).updateProjectKey(old.id, "PRJ", "NEXT")(io)
    verify(sharedFileClient).moveDAV(*, *, *, *, *)
    // The Subversion repository record is saved under the new name NEXT.
    verify(svnRepositories).update(where[SubversionRepository](_.name == "NEXT"))(*)
    verify(gitClient).moveGit(*, *, *, *, *)
  }

  @Test
  def updateProjectKeepingItsKeyMovesNothingAndClearsParentsWhenSubtaskingGoesOff(): Unit = {
    val old = project().copy(useParentChildIssue = true)
    // The sixth argument false turns parent-child issues off for a project that had them on.
    val updated = await(service.updateProject(old, Some("Renamed"), None, None, None, Some(false), None, None, None, None))
    assertEquals("Renamed", updated.name)
    // Parent links in the project are cleared when subtasking goes off.
    verify(issueRepository).clearAllParentsByProjectId(old.id)(io)
    // Without a key change nothing is rekeyed or moved.
    verifyNoInteractions(starRepository, sharedFileClient, svnRepositories, gitClient)
  }

  @Test
  def updateProjectRefusesAKeyThatAnotherProjectHolds(): Unit = {
    // Only TAKEN is reported as existing in the space.
    when(projectRepository.existOfKey(space.id, "TAKEN")(io)).thenReturn(ok(true))
    val e = failure(service.updateProject(project(), None, Some("TAKEN"), None, None, None, None, None, None, None))
    assertEquals("err.project.projectKey.duplicated", e.asInstanceOf[ValidationException].errors.head.messageKey)
    // The duplicate key is detected before the project row is written.
    verify(projectRepository, never()).update(*)(*)
  }

  @Test
  def deleteProjectTakesTheNextNumberAndRemovesMembersRepositoriesAndFolders(): Unit = {
    // 2 is the highest disabled number for PRJ, so the deleted project takes 3.
    when(projectRepository.maxDisabled(space.id, "PRJ")(io)).thenReturn(ok(2))
    // Each storage client answers 200 to deletion.
    when(sharedFileClient.deleteDAV(*, *, *, *)).thenReturn(200)
    when(svnClient.deleteSVN(*, *, *, *)).thenReturn(200)
    when(gitClient.deleteGit(*, *, *, *)).thenReturn(200)
    val deleted = await(service.deleteProject(project()))
    assertEquals(3, deleted.disabled)
    assertEquals("PRJ", deleted.projectKey)
    // Member rows and repository records are checked at once; the job and storage deletions below
    // may run later and get timeouts.
    verify(projectUserRepository).removeByProjectId(ProjectId(10))(io)
    verify(svnRepositories).remove(where[SubversionRepository](_.name == "PRJ"))(*)
    verify(gitRepositories).removeOfProject(ProjectId(10))(io)
    verify(jobService, timeout(2000)).queueDeleteProjectJob(ProjectId(10))
    verify(sharedFileClient, timeout(2000)).deleteDAV(*, *, *, *)
    verify(svnClient, timeout(2000)).deleteSVN(*, *, *, *)
    verify(gitClient, timeout(2000)).deleteGit(*, *, *, *)
  }

  @Test
  def membersAreAddedAndRemovedByTheDifferenceOnly(): Unit = {
    // The member belongs to KEEP and DROP and is asked to belong to KEEP and ADD.
    val (kept, dropped, added) = (project(1, "KEEP"), project(2, "DROP"), project(3, "ADD"))
    when(projectRepository.allRelatedProjects(member.id, FlagQuery.Both)(io)).thenReturn(ok(List(kept, dropped)))
    // remove answers with the id it was given.
    when(projectUserRepository.remove(*)(*)).thenAnswer(inv => ok(inv.getArgument[ProjectUserId](0)))
    // The result is the requested list; only the difference is written: ADD is joined and DROP is
    // left.
    assertEquals(List(kept, added), await(memberService.updateJoinedProjects(List(kept, added), member, owner)))
    verify(projectUserRepository).add(memberRow(added.id))(*)
    verify(projectUserRepository).remove(ProjectUserId(dropped.id, member.id))(io)
    // KEEP is not added again, so there is exactly one add in total.
    verify(projectUserRepository, times(1)).add(*)(*)
    verify(notificationRepository).add(*)(*) // added by someone else
    verify(activityRepository).update(any(classOf[List[ProjectActivity]]))(*)
  }

  @Test
  def leaderPrivilegeIsRemovedInEveryRelatedProject(): Unit = {
    when(projectRepository.allRelatedProjects(member.id, FlagQuery.Both)(io)).thenReturn(ok(List(project(1, "A"), project(2, "B"))))
    await(memberService.removeProjectLeaderPrivilegeOfAll(member))
    // One update call carries a row for each related project with administrator set to false, in
    // the order the projects were listed.
    verify(projectUserRepository).update(where[List[ProjectUser]](_.map(u => (u.projectId, u.administrator)) == List(ProjectId(1) -> false, ProjectId(2) -> false)))(*)
  }
}
