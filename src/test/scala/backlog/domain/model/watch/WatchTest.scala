/*
 * Checks that watching an issue records who started the watch and when it was last checked, that
 * updating the note also records the updater, and that the validator rejects a note over 255
 * characters.
 */
package backlog.domain.model.watch

import backlog.Fixture._
import backlog.domain.model.issue.IssueId
import backlog.domain.model.project.ProjectId
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class WatchTest {

  @Test
  def aWatchedIssueKeepsANoteOfAtMost255Characters(): Unit = {
    val watch = Watch.watchIssue(member.id, ProjectId(10), IssueId(100), None)
    // A new watch's last-checked time starts equal to its creation time.
    assertEquals((Some(member.id), watch.created), (watch.createdUserId, watch.lastCheckedTime.get))
    val noted = watch.updateNote("remember", Some(owner.id))
    assertEquals((Some("remember"), Some(owner.id)), (noted.note, noted.updatedUserId))
    // Padded with one space at each end, the 255 characters still pass, so surrounding spaces do
    // not count toward the limit.
    assertEquals(Nil, await(WatchValidator.test(noted.updateNote(" " + "n" * 255 + " ", None))))
    // 256 characters fail with exactly one error, the length key.
    assertEquals(List("err.userWatch.note.length"), await(WatchValidator.test(noted.updateNote("n" * 256, None))).map(_.messageKey))
  }
}
