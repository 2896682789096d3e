/*
 * Builds field-level change records for pull requests: one record per changed field on update,
 * plus fixed records for creation notices and for attachments added or removed. Each record holds
 * a field key from the companion constants with new and original values, and None marks a side
 * that is absent.
 */
package backlog.domain.model.pullrequest

import com.typesafe.scalalogging.LazyLogging
import backlog.support.FileLike

case class PullRequestChangelog(
  field: String,
  newValue: Option[String],
  originalValue: Option[String],
  attachmentInfo: Option[PullRequestAttachmentInfo] = None
)

object PullRequestChangelog extends LazyLogging {
  val fieldSummary = "summary"
  val fieldDescription = "description"
  val fieldStatus = "status"
  val fieldAssignee = "assigner"
  val fieldIssue = "issue"
  val fieldAttachment = "attachment"
  val fieldNotification = "notification"
  val newValueNotification = "pullRequestCreate"

  def pullRequestUpdated(
    oldPullRequest: PullRequest,
    oldIssueKey: Option[String],
    updatedPullRequest: PullRequest,
    updatedIssueKey: Option[String]
  ): List[PullRequestChangelog] =
    // Compares five fields in a fixed order, and flatten drops each unchanged one's None: editing
    // only the summary from A to B gives one entry (summary, Some(B), Some(A)), and no edits give
    // an empty list.
    List(
      stringChangelog(fieldSummary, updatedPullRequest.summary, oldPullRequest.summary),
      stringChangelog(fieldDescription, updatedPullRequest.description, oldPullRequest.description),
      stringChangelog(fieldStatus, updatedPullRequest.status.id.toString, oldPullRequest.status.id.toString),
      stringChangelog(fieldAssignee, updatedPullRequest.assignee.map(_.name), oldPullRequest.assignee.map(_.name)),
      stringChangelog(fieldIssue, updatedIssueKey, oldIssueKey)
    ).flatten

  def notifyPullRequestCreated(): PullRequestChangelog =
    PullRequestChangelog(fieldNotification, Some(newValueNotification), None)

  /**
   * Wraps both plain strings in Some, so this overload always compares two present values.
   */
  private def stringChangelog(field: String, newValue: String, originalValue: String): Option[PullRequestChangelog] =
    stringChangelog(field, Some(newValue), Some(originalValue))

  // Yields a changelog only when the value actually changed
  private def stringChangelog(field: String, newValue: Option[String], originalValue: Option[String]): Option[PullRequestChangelog] = {
    if (newValue == originalValue) {
      logger.debug(s"Same Field value.(field:$field, newValue:$newValue, originalValue:$originalValue)")
      None
    } else {
      logger.debug(s"Different Field value.(field:$field, newValue:$newValue, originalValue:$originalValue)")
      Some(PullRequestChangelog(field, newValue, originalValue))
    }
  }

  def addAttachment(attachment: PullRequestAttachment): PullRequestChangelog =
    // Only an added attachment carries PullRequestAttachmentInfo, so its id travels with the
    // record, while a deletion records just the old name.
    PullRequestChangelog(fieldAttachment, Some(attachment.name), None, Some(PullRequestAttachmentInfo(attachment.id, attachment.name)))

  def deleteAttachment(attachment: PullRequestAttachment): PullRequestChangelog =
    PullRequestChangelog(fieldAttachment, None, Some(attachment.name))
}

case class PullRequestAttachmentInfo(id: PullRequestAttachmentId, name: String) extends FileLike
