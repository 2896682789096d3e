/*
 * Immutable value pairing a CommentId with that comment's text content.
 */
package backlog.domain.model.activity

import backlog.domain.model.issue.CommentId

case class MultiUpdateLinkComment(id: CommentId, content: String)
