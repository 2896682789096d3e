/*
 * Wraps an Int as a pull request id; 0 mixed with Undefined marks unsaved ones.
 */
package backlog.domain.model.pullrequest

import backlog.domain.model.{Undefined, Identifier}

class PullRequestId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object PullRequestId {
  val undefined = new PullRequestId(0) with Undefined
  def apply(value: Int): PullRequestId = new PullRequestId(value)
}
