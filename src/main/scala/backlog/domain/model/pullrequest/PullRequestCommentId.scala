/*
 * Wraps an Int as a pull request comment id; 0 mixed with Undefined marks unsaved comments.
 */
package backlog.domain.model.pullrequest

import backlog.domain.model.{Undefined, Identifier}

class PullRequestCommentId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object PullRequestCommentId {
  val undefined = new PullRequestCommentId(0) with Undefined
  def apply(value: Int): PullRequestCommentId = new PullRequestCommentId(value)
}
