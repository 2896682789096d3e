package backlog.domain.model.issue

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.project.{ProjectId, Status, VersionId}
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

/**
 * Issue milestone summary.
 *
 * @param id IssueMilestoneSummary Id
 * @param projectId Project id
 * @param versionId Milestone version id
 * @param status Issue status
 * @param createdUserId User who created the issue
 * @param created Date of creation
 * @param updatedUserId User who updated the issue
 * @param updated Date of update
 */
case class IssueMilestoneSummary(
  id: IssueMilestoneSummaryId,
  projectId: ProjectId,
  versionId: Option[VersionId] = None,
  status: Status,
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime
) extends Entity[IssueMilestoneSummaryId]

/**
 * create fills the created user and time with the same values as the update ones.
 */
object IssueMilestoneSummary {

  /**
   * Create an IssueMilestoneSummary model.
   *
   * @param projectId Project id
   * @param milestoneId Milestone version id
   * @param status Issue status
   * @param updatedUserId User who update the issue
   * @param updated Date of update
   * @return Created IssueMilestoneSummary
   */
  def create(
    projectId: ProjectId,
    milestoneId: Option[VersionId] = None,
    status: Status,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime = Now.zonedDateTime
  ): IssueMilestoneSummary = IssueMilestoneSummary(
    IssueMilestoneSummaryId.undefined,
    projectId,
    milestoneId,
    status,
    updatedUserId,
    updated,
    updatedUserId,
    updated)

  /**
   * Gives one summary per milestone, e.g. two milestones give two summaries sharing project and
   * status.
   */
  def summarize(issue: Issue): List[IssueMilestoneSummary] = {
    // An issue without a milestone still gives one summary with versionId None, so the list is
    // never empty.
    if (issue.milestone.isEmpty) {
      List(IssueMilestoneSummary.create(
        projectId = issue.projectId,
        status = issue.status,
        updatedUserId = issue.updatedUserId))
    } else {
      issue.milestone.map { milestone =>
        IssueMilestoneSummary.create(
          projectId = issue.projectId,
          milestoneId = Some(milestone.id),
          status = issue.status,
          updatedUserId = issue.updatedUserId)
      }
    }
  }
}
