/*
 * Records one pull request changelog entry as a field name plus its new and old values, both as
 * strings.
 */
package backlog.domain.model.activity

import backlog.domain.model.pullrequest.PullRequestChangelog

case class PullRequestChange(field: String, newValue: String, oldValue: String)

object PullRequestChange {
  def apply(changelog: PullRequestChangelog): PullRequestChange =
    // Absent values become empty strings, so None and Some("") look the same afterwards.
    PullRequestChange(field = changelog.field,
                      newValue = changelog.newValue.getOrElse(""),
                      oldValue = changelog.originalValue.getOrElse(""))
}
