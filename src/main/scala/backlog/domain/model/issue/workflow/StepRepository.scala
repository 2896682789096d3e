/*
 * Asynchronous, per-work-item storage of steps. Every call needs an implicit IOContext, and add
 * and update return the resulting Step.
 */
package backlog.domain.model.issue.workflow

import backlog.support.IOContext

import scala.concurrent.Future

trait StepRepository {

  def allStepsOfWorkItem(workItemId: WorkItemId)(implicit io: IOContext): Future[List[Step]]

  def currentStep(workItemId: WorkItemId)(implicit io: IOContext): Future[Step]

  def add(step: Step)(implicit io: IOContext): Future[Step]

  def update(step: Step)(implicit io: IOContext): Future[Step]

}
