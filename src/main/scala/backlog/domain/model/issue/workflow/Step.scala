/*
 * Models one stage in a work item's status history: stepId is the status entered, previous the
 * status left, owner the user who made the change, and startDate/endDate bound the stage. The
 * companion builds unsaved steps (id StepId.undefined) for an issue's creation and for each later
 * status switch. The instance methods close a step with end, or turn it into the following stage
 * with switchStatus, which chains history by moving stepId into previous.
 */
package backlog.domain.model.issue.workflow

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.issue.Issue
import backlog.domain.model.project.Status
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

case class Step(id: StepId,
                next: Option[Int]         = None,
                previous: Option[Int]     = None,
                workItemId: Option[WorkItemId] = None,
                stepId: Option[Int]       = None,
                owner: Option[String]     = None,
                startDate: Option[ZonedDateTime] = None,
                endDate: Option[ZonedDateTime] = None,
                updated: ZonedDateTime) extends Entity[StepId] {

  /**
   * Closing a step stamps the same instant into both endDate and updated. All other fields are
   * kept.
   */
  def end(endDate: ZonedDateTime) = copy(endDate = Some(endDate), updated = endDate)

  /**
   * Keeps this step's id, so the result stands for the same entity, not a new record. next and
   * endDate are reset. Example: a step with stepId Some(2) becomes previous Some(2), stepId
   * Some(3) after switchStatus(3, t, u), with startDate Some(t).
   */
  def switchStatus(nextStepId: Int, updated: ZonedDateTime, updatedUserId: Option[UserId]) =
    Step(
      id = id,
      previous = stepId,
      workItemId = workItemId,
      stepId = Some(nextStepId),
      owner = updatedUserId.map(_.toString),
      startDate = Some(updated),
      endDate = None,
      updated = updated)
}

object Step {
  /**
   * The default for updated is evaluated on each call, so every step created without it gets the
   * current time.
   */
  def create(next: Option[Int]     = None,
             previous: Option[Int] = None,
             workItemId: Option[WorkItemId] = None,
             stepId: Option[Int]   = None,
             owner: Option[String] = None,
             startDate: Option[ZonedDateTime] = None,
             endDate: Option[ZonedDateTime] = None,
             updated: ZonedDateTime = Now.zonedDateTime) = Step(
    id = StepId.undefined,
    next = next,
    previous = previous,
    workItemId = workItemId,
    stepId = stepId,
    owner = owner,
    startDate = startDate,
    endDate = endDate,
    updated = updated)

  /**
   * Both previous and stepId are the Created status. Starting and ending at issue.created makes
   * the first step closed from the outset.
   */
  def issueCreated(issue: Issue) = Step.create(
    previous = Some(Status.Created.id),
    workItemId = Some(WorkItemId(issue.id.value)),
    stepId = Some(Status.Created.id),
    owner = issue.createdUserId.map(_.toString),
    startDate = Some(issue.created),
    endDate = Some(issue.created),
    updated = issue.created)

  /**
   * Unlike the instance method, this builds a fresh step with an undefined id. The caller supplies
   * previous, and both times come from issue.updated.
   */
  def switchStatus(issue: Issue, previous: Int, stepId: Int, updatedUserId: Option[UserId]) =
    Step.create(
      previous = Some(previous),
      workItemId = Some(WorkItemId(issue.id.value)),
      stepId = Some(stepId),
      owner = updatedUserId.map(_.toString),
      startDate = Some(issue.updated),
      endDate = None,
      updated = issue.updated
    )
}
