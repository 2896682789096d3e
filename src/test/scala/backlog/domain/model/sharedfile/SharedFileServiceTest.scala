/*
 * Tests how the shared-file service turns storage-client status codes into success or
 * IllegalStateException, skips the client entirely when the licence lacks file sharing, and links
 * shared files to an issue, recording an activity and queuing a webhook.
 */
package backlog.domain.model.sharedfile

import backlog.Fixture._
import backlog.domain.model.activity.{ ActivityType, ProjectActivity, ProjectActivityRepository, ProjectActivityService }
import backlog.domain.model.issue.{ IssueSharedFileLink, IssueSharedFileLinkRepository }
import backlog.domain.model.job.JobService
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito._

class SharedFileServiceTest {

  val (client, files, links, activities, jobs) =
    (port[SharedFileClient], port[SharedFileRepository], port[IssueSharedFileLinkRepository], port[ProjectActivityRepository], port[JobService])
  val service = new SharedFileService(client, new ProjectActivityService(activities), jobs, files, links)
  /**
   * renamed differs from old only in its key, as after a key change.
   */
  val (old, renamed) = (project(), project().copy(projectKey = "NEXT"))

  /**
   * Builds a shared file of size 3 in /docs/ named f followed by the id.
   */
  def file(id: Int, kind: SharedFileType) = SharedFile.create(old.id, "/docs/", s"f$id", Some(3L), kind).copy(id = SharedFileId(id))

  @Test
  def theStorageClientsAnswerDecidesSuccess(): Unit = {
    // The first create answers 201 and succeeds; the second answers 500 and fails.
    when(client.createDAV(space, licence, old, member)).thenReturn(201, 500)
    await(service.createSharedFileStorage(space, licence, old, member))
    assertTrue(failure(service.createSharedFileStorage(space, licence, old, member)).isInstanceOf[IllegalStateException])
    // A move answering 200 succeeds.
    when(client.moveDAV(space, licence, old, renamed, member)).thenReturn(200)
    await(service.moveSharedFileStorage(space, licence, old, renamed, member))
    // A delete answering 404 counts as failure.
    when(client.deleteDAV(space, licence, old, member)).thenReturn(404)
    assertTrue(failure(service.deleteShardFileStorage(space, licence, old, member)).isInstanceOf[IllegalStateException])
  }

  @Test
  def withoutFileSharingMoveAndDeleteDoNothing(): Unit = {
    val noSharing = licence.copy(fileSharing = false)
    await(service.moveSharedFileStorage(space, noSharing, old, renamed, member))
    await(service.deleteShardFileStorage(space, noSharing, old, member))
    // Without file sharing neither call reaches the client.
    verifyNoInteractions(client)
  }

  @Test
  def filesAreLinkedOnceEachAndDirectoriesRefused(): Unit = {
    when(files.fileOfId(old.id, SharedFileId(1))(io)).thenReturn(ok(file(1, SharedFileType.File)))
    when(files.fileOfId(old.id, SharedFileId(2))(io)).thenReturn(ok(file(2, SharedFileType.Directory)))
    // The repeated id is linked and returned once.
    assertEquals(List("f1"), await(service.linkSharedFile(issue(), List(SharedFileId(1), SharedFileId(1)))).map(_.name))
    verify(links, times(1)).add(where[IssueSharedFileLink](_.sharedFileId == SharedFileId(1)))(*)
    verify(activities).add(where[ProjectActivity](_.activityType == ActivityType.IssueUpdated))(*)
    verify(jobs, timeout(2000)).queueRequestWebhookJob(any(classOf[List[ProjectActivity]]))
    // A directory cannot be linked; the failure carries this message.
    assertEquals("Linked SharedFile requires file.", failure(service.linkSharedFile(issue(), List(SharedFileId(2)))).getMessage)
  }
}
