/*
 * Activity payload for a bulk issue update, carrying a transaction id, comment, issue links and
 * changes.
 */
package backlog.domain.model.activity

import backlog.domain.model.issue.IssueId

case class ProjectActivityIssueMultiUpdateContent(txId: Long,
                                                  comment: String,
                                                  link:    Seq[MultiUpdateLink],
                                                  changes: Seq[MultiUpdateChange]) extends ProjectActivityContent {

  /**
   * Ids follow link order, duplicates kept.
   */
  override def linkedIssueIds: Seq[IssueId] = link map (_.id)
}
