/*
 * Models a unit of workflow tracking with an optional source number, workflow label, start and end
 * times, and a last-updated timestamp. The companion builds unsaved items stamped with the current
 * time, including one started for a newly created issue.
 */
package backlog
package domain.model.issue.workflow

import java.time.ZonedDateTime

import domain.model._
import domain.model.issue.IssueId
import domain.model.time.Now

case class WorkItem(
  id: WorkItemId,
  workItemId: Option[Int] = None,
  workflowName: Option[String] = None,
  startDate: Option[ZonedDateTime] = None,
  endDate: Option[ZonedDateTime] = None,
  updated: ZonedDateTime
) extends Entity[WorkItemId]

object WorkItem {

  def create(
    workItemId: Option[Int] = None,
    workflowName: Option[String] = None,
    startDate: Option[ZonedDateTime] = None,
    endDate: Option[ZonedDateTime] = None
  ): WorkItem =
    WorkItem(
      id = WorkItemId.undefined,
      workItemId = workItemId,
      workflowName = workflowName,
      startDate = startDate,
      endDate = endDate,
      updated = Now.zonedDateTime
    )

  /**
   * Copies the issue's id number into workItemId and labels the workflow "issue".
   */
  def issueCreated(issueId: IssueId): WorkItem = create(
    workItemId = Some(issueId.value),
    workflowName = Some("issue"),
    startDate = Some(Now.zonedDateTime)
  )

}
