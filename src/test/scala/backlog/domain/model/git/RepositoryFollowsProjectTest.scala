/*
 * Checks that a project's internal Git and Subversion repositories follow it when the project key
 * changes and when the project is deleted. GitService and SubversionService are wired to mocked
 * directory clients, repository stores and setting stores. Each test first stubs the project's
 * setting through internalGit or internalSvn, because that setting decides whether a service acts
 * at all. The stubbed clients answer with status codes: 200 lets a move go through, while 404 or
 * 500 make the returned future fail with a RuntimeException.
 */
package backlog.domain.model.git

import backlog.Fixture._
import backlog.domain.model.space.{ DiskUsageRepository, DiskUsageType }
import backlog.domain.model.subversion._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.mockito.Mockito._

class RepositoryFollowsProjectTest {

  val (gitClient, gitRepositories, gitSettings, diskUsages) =
    (port[GitDirectoryClient], port[GitRepositoryRepository], port[GitSettingRepository], port[DiskUsageRepository])
  val git = new GitService(gitClient, gitRepositories, gitSettings, diskUsages)
  val (svnClient, svnRepositories, svnSettings) = (port[SubversionDirectoryClient], port[SubversionRepositoryRepository], port[SubversionSettingRepository])
  val svn = new SubversionService(svnClient, svnRepositories, svnSettings)
  /**
   * renamed differs from old only in its project key. The Subversion repository stubbed below is
   * named PRJ, so the rename is expected to store the name NEXT.
   */
  val (old, renamed) = (project(), project().copy(projectKey = "NEXT"))

  // Stubbed for any arguments so the delete path can finish; the count it returns is not checked.
  when(gitRepositories.removeOfProject(*)(*)).thenReturn(ok(1))
  // Both rename and delete look up the old project's repository by the name PRJ before they update
  // or remove it.
  when(svnRepositories.repositoryOfName(old.id, "PRJ")(io)).thenReturn(ok(SubversionRepository.create(old.id, "PRJ", None, None, createdUserId = None)))

  /**
   * false stores a setting of GitType.NotUse rather than no setting, so the negative test covers a
   * setting that is present but disabled.
   */
  def internalGit(internal: Boolean) =
    when(gitSettings.optOfProject(old.id)(io)).thenReturn(ok(Some(GitSetting.create(old.id, if (internal) GitType.Internal else GitType.NotUse, false, None))))
  def internalSvn(kind: SubversionType) =
    when(svnSettings.optOfProject(old.id)(io)).thenReturn(ok(Some(SubversionSetting.create(old.id, kind, None, None, None, false, None))))

  @Test
  def gitFollowsARenameAndADeleteOfItsProject(): Unit = {
    internalGit(true)
    when(gitClient.moveGit(space, licence, old, renamed, member)).thenReturn(200)
    await(git.renameGitOfProject(space, licence, old, renamed, member))
    verify(gitClient).moveGit(space, licence, old, renamed, member)
    // A successful delete returns true, clears both the Git and the pull-request attachment disk
    // usage, and removes the repository rows.
    assertTrue(await(git.deleteGitOfProject(space, licence, old, member)))
    verify(diskUsages).clearDiskUsageOfProjectAndType(old.id, DiskUsageType.TypeGit)(io)
    verify(diskUsages).clearDiskUsageOfProjectAndType(old.id, DiskUsageType.TypePullRequestAttachment)(io)
    verify(gitRepositories).removeOfProject(old.id)(io)
    // Stubbed only after the delete above, so only deleteGitDirectory sees the 500.
    when(gitClient.deleteGit(space, licence, old, member)).thenReturn(500)
    assertTrue(failure(git.deleteGitDirectory(space, licence, old, member)).isInstanceOf[RuntimeException])
  }

  @Test
  def gitWithoutTheLicenceOrAnInternalSettingIsLeftAlone(): Unit = {
    internalGit(false)
    assertFalse(await(git.deleteGitOfProject(space, licence, old, member)))
    // The setting is still NotUse here, and the licence has git switched off as well; the rename
    // must reach neither the client nor the repository store.
    await(git.renameGitOfProject(space, licence.copy(git = false), old, renamed, member))
    verifyNoInteractions(gitClient, gitRepositories)
  }

  @Test
  def subversionFollowsARenameAndADeleteOfItsProject(): Unit = {
    internalSvn(SubversionType.Internal)
    when(svnClient.moveSVN(space, licence, old, renamed, member)).thenReturn(200)
    await(svn.renameSubversionOfProject(space, licence, old, renamed, member))
    // The rename is checked through the name carried by the updated repository row.
    verify(svnRepositories).update(where[SubversionRepository](_.name == "NEXT"))(*)
    assertTrue(await(svn.deleteSubversionOfProject(space, licence, old, member)))
    verify(svnRepositories).remove(where[SubversionRepository](_.name == "PRJ"))(*)

    // An external repository is not deleted, so deleteSubversionOfProject answers false.
    internalSvn(SubversionType.External)
    assertFalse(await(svn.deleteSubversionOfProject(space, licence, old, member)))
    when(svnClient.moveSVN(space, licence, old, renamed, member)).thenReturn(404)
    // The setting is switched back to Internal so that the rename reaches the client again, which
    // now answers 404 and fails.
    internalSvn(SubversionType.Internal)
    assertTrue(failure(svn.renameSubversionOfProject(space, licence, old, renamed, member)).isInstanceOf[RuntimeException])
  }
}
