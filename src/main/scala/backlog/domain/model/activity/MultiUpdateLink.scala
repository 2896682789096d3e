/*
 * Link-shaped value (id, keyId, title) that may also carry one MultiUpdateLinkComment, or None.
 */
package backlog.domain.model.activity

import backlog.domain.model.issue.IssueId

case class MultiUpdateLink(id: IssueId, keyId: Int, title: String, comment: Option[MultiUpdateLinkComment])
