/*
 * Declares a watch as an entity keyed by WatchId with an optional last-checked time and note, and
 * gives a factory that records one user watching one issue within a project.
 */
package backlog.domain.model.watch

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.issue.IssueId
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

trait Watch extends Entity[WatchId] {
  val lastCheckedTime: Option[ZonedDateTime]
  val note: Option[String]
}

object Watch {
  /**
   * Declared to return UserWatch rather than Watch, so callers keep the more specific type.
   */
  def watchIssue(
      userId: UserId,
      projectId: ProjectId,
      issueId: IssueId,
      note: Option[String]
  ): UserWatch =
    // The watching user is also recorded as the creator of the watch.
    UserWatch.create(
      userId = userId,
      projectId = projectId,
      issueId = issueId,
      note = note,
      createdUserId = Some(userId)
    )
}
