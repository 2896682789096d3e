/*
 * Contract for running a Job directly and for enqueueing named or purpose-specific jobs. Every
 * method returns Unit, so callers get no handle or outcome back from it.
 */
package backlog.domain.model.job

import backlog.domain.model.activity.ProjectActivity
import backlog.domain.model.issue.IssueId
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.SpaceId
import backlog.domain.model.wiki.{ WikiId, JobPageUpdatedType }

/**
 * Job service.
 */
trait JobService {

  def run(job: Job): Unit

  def queueJob(jobName: String, context: JobContext): Unit

  def queueIndexingIssueJob(issueId: IssueId): Unit

  def queueUnIndexingIssueJob(spaceId: SpaceId, issueId: IssueId): Unit

  def queueIndexingPageJob(wikiId: WikiId, jobPageUpdatedType: JobPageUpdatedType): Unit

  def queueDeleteProjectJob(projectId: ProjectId): Unit

  /**
   * Overloaded with the list form below, which takes several activities in one call.
   */
  def queueRequestWebhookJob(activity: ProjectActivity): Unit

  def queueRequestWebhookJob(activities: List[ProjectActivity]): Unit

}
