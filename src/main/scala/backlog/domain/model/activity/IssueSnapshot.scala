/*
 * Holds an issue's id, keyId, summary and description as a plain value.
 */
package backlog.domain.model.activity

import backlog.domain.model.issue.{Issue, IssueId}

case class IssueSnapshot(id: IssueId, keyId: Int, summary: String, description: String)

object IssueSnapshot {

  /**
   * Copies the four fields straight from an Issue, without converting any of them.
   */
  def apply(issue: Issue): IssueSnapshot =
    IssueSnapshot(id = issue.id,
                  keyId = issue.keyId,
                  summary = issue.summary,
                  description = issue.description)
}
