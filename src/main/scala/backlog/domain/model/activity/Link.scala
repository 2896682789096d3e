/*
 * Immutable value pairing an IssueId with an integer keyId and a title string.
 */
package backlog.domain.model.activity

import backlog.domain.model.issue.IssueId

case class Link(id: IssueId, keyId: Int, title: String)
