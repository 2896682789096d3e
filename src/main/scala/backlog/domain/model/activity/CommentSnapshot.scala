/*
 * Records a comment's id and text as a plain snapshot.
 */
package backlog.domain.model.activity

import backlog.domain.model.issue.{ Comment, CommentId }

case class CommentSnapshot(id: CommentId, content: String)

object CommentSnapshot {
  /**
   * A comment with no content is stored as an empty string, so content is never None here.
   */
  def apply(comment: Comment): CommentSnapshot = CommentSnapshot(comment.id, comment.content.getOrElse(""))
}
