package backlog.domain.model.watch

import backlog.domain.model.issue.IssueId
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

import java.time._

/**
 * Watch on an issue by a user.
 *
 * @param id The watching ID
 * @param userId The user ID who registered watching
 * @param projectId The project ID
 * @param issueId The issue ID
 * @param lastNoticeCheckedTime Last notified time
 * @param lastCheckedTime Last watched time
 * @param note The watching note
 * @param createdUserId The user ID who registered the watching
 * @param created The date and time that the watching was registered
 * @param updatedUserId The user ID who updated the watching most recently
 * @param updated The date and time that the watching was updated most recently
 */
case class UserWatch(
  id: WatchId,
  userId: UserId,
  projectId: ProjectId,
  issueId: IssueId,
  lastNoticeCheckedTime: Option[ZonedDateTime],
  lastCheckedTime: Option[ZonedDateTime],
  note: Option[String],
  createdUserId: Option[UserId],
  created: ZonedDateTime,
  updatedUserId: Option[UserId],
  updated: ZonedDateTime)
    extends Watch {

  /**
   * Fixed for every instance and outside the constructor, so copy cannot change it and equality
   * ignores it.
   */
  val typeId = WatchType.Issue

  /**
   * Stores Some even for an empty string. updatedUserId is replaced even when None; created stays
   * unchanged.
   */
  def updateNote(note: String, updatedUserId: Option[UserId]): UserWatch =
    copy(note = Some(note), updatedUserId = updatedUserId, updated = Now.zonedDateTime)
}

object UserWatch {

  def create(
    userId: UserId,
    projectId: ProjectId,
    issueId: IssueId,
    note: Option[String],
    createdUserId: Option[UserId]
  ): UserWatch = {
    // One timestamp is shared so created, updated and lastCheckedTime start identical.
    // lastNoticeCheckedTime starts empty.
    val now = Now.zonedDateTime
    UserWatch(
      id = WatchId.undefined,
      userId = userId,
      projectId = projectId,
      issueId = issueId,
      lastNoticeCheckedTime = None,
      lastCheckedTime = Some(now),
      note = note,
      createdUserId = createdUserId,
      created = now,
      updatedUserId = createdUserId,
      updated = now
    )
  }
}
