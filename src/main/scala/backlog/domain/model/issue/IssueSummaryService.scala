/*
 * Keeps summary rows for issues, grouped by category and by milestone: one method adds the rows
 * derived from an issue, the other removes one matching row per category or milestone of an
 * issue's earlier state. In both, the category step must finish before the milestone step starts,
 * and a failure in either fails the whole result.
 */
package backlog.domain.model.issue

import javax.inject.{Inject, Singleton}

import backlog.support.IOContext

import scala.concurrent.{ExecutionContext, Future}

@Singleton
class IssueSummaryService @Inject()(issueCategorySummaryRepository: IssueCategorySummaryRepository,
                                    issueMilestoneSummaryRepository: IssueMilestoneSummaryRepository) {

  /**
   * All adds for one list are started before they are awaited together.
   */
  def registerIssueSummary(issue: Issue)(implicit io: IOContext, ec: ExecutionContext): Future[Unit] =
    for {
      _ <- Future.sequence(
             IssueCategorySummary.summarize(issue).map { s =>
               issueCategorySummaryRepository.add(s)
             })
      _ <- Future.sequence(
             IssueMilestoneSummary.summarize(issue).map { s =>
               issueMilestoneSummaryRepository.add(s)
             })
    } yield ()

  def deleteOldIssueSummary(oldIssue: Issue)(implicit io: IOContext, ec: ExecutionContext): Future[Unit] =
    for {
      // With no category, one row keyed by None is removed; with two categories, two removeFirst
      // calls run, one per category id.
      _ <- if (oldIssue.category.isEmpty) {
             issueCategorySummaryRepository.removeFirst(oldIssue.projectId, None, oldIssue.status)
           } else {
             Future.sequence(
               oldIssue.category.map { a =>
                 issueCategorySummaryRepository.removeFirst(oldIssue.projectId, Some(a.id), oldIssue.status)
               })
           }
      _ <- if (oldIssue.milestone.isEmpty) {
             issueMilestoneSummaryRepository.removeFirst(oldIssue.projectId, None, oldIssue.status)
           } else {
             Future.sequence(
               oldIssue.milestone.map { v =>
                 issueMilestoneSummaryRepository.removeFirst(oldIssue.projectId, Some(v.id), oldIssue.status)
               })
           }
    } yield ()
}
