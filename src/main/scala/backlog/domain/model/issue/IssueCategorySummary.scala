/*
 * Derives summary records from an issue, each holding its project, one category or none, its
 * status and audit fields. The summarize method builds each record through create, which also sets
 * the id and the timestamps.
 */
package backlog.domain.model.issue

import backlog.domain.model.Entity
import backlog.domain.model.project.{CategoryId, ProjectId, Status}
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now
import java.time.ZonedDateTime

case class IssueCategorySummary(
    id: IssueCategorySummaryId,
    projectId: ProjectId,
    categoryId: Option[CategoryId] = None,
    status: Status,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime)
    extends Entity[IssueCategorySummaryId]

object IssueCategorySummary {
  def create(
    projectId: ProjectId,
    categoryId: Option[CategoryId] = None,
    status: Status,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime = Now.zonedDateTime): IssueCategorySummary =
    // The creator and creation time are copied from the updater and update time. A new record
    // therefore starts with matching created and updated fields, and its id is
    // IssueCategorySummaryId.undefined.
    IssueCategorySummary(
      id = IssueCategorySummaryId.undefined,
      projectId = projectId,
      categoryId = categoryId,
      status = status,
      createdUserId = updatedUserId,
      created = updated,
      updatedUserId = updatedUserId,
      updated = updated
    )

  /**
   * One summary per category: an issue with two categories yields two summaries, and one with none
   * yields a single summary with categoryId None.
   */
  def summarize(issue: Issue): List[IssueCategorySummary] = {
    if (issue.category.isEmpty)
      // No timestamp is passed here, so created and updated both take Now.zonedDateTime at the
      // moment of the call.
      List(IssueCategorySummary.create(issue.projectId, None, issue.status, issue.updatedUserId))
    else {
      // The list keeps the order of issue.category, and every element shares the issue's project,
      // status and updater.
      issue.category.map { category =>
        IssueCategorySummary.create(issue.projectId, Some(category.id), issue.status,
          issue.updatedUserId)
      }
    }
  }
}
