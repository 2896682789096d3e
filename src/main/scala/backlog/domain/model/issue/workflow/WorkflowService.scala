/*
 * Records workflow history when issues are created or change status, writing work items and steps
 * through injected repositories. On creation it adds a work item, then a creation step, then a
 * Created-to-Open status step. On a status change it ends the current step and adds its successor.
 */
package backlog
package domain.model.issue.workflow

import javax.inject.{ Inject, Singleton }

import domain.model.issue.Issue
import domain.model.project.Status
import support.IOContext
import scala.concurrent.{ ExecutionContext, Future }

@Singleton
class WorkflowService @Inject() (
    workItemRepository: WorkItemRepository,
    stepRepository: StepRepository
) {

  def issueCreated(issue: Issue)(implicit io: IOContext, executor: ExecutionContext): Future[Unit] = {
    val workItem = WorkItem.issueCreated(issue.id)
    for {
      // Writes run strictly in order; a failed Future skips the remaining writes without undoing
      // earlier ones.
      _ <- workItemRepository.add(workItem)
      _ <- stepRepository.add(Step.issueCreated(issue))
      _ <- stepRepository.add(Step.switchStatus(issue, Status.Created.id, Status.Open.id, issue.updatedUserId))
    } yield ()
  }

  def switchStatus(oldIssue: Issue, updatedIssue: Issue)(implicit io: IOContext, executor: ExecutionContext): Future[Unit] = {
    // Built from the issue id number, matching the workItemId set by WorkItem.issueCreated.
    val workItemId = WorkItemId(updatedIssue.id.value)
    for {
      currentStep <- stepRepository.currentStep(workItemId)
      // The old step ends at the issue's update time, the same instant the next step starts.
      _ <- stepRepository.update(currentStep.end(updatedIssue.updated))
      _ <- stepRepository.add(
        currentStep.switchStatus(updatedIssue.status.id, updatedIssue.updated, updatedIssue.updatedUserId)
      )
    } yield ()
  }

}
