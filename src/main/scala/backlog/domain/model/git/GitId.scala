/*
 * Wraps an Int as a Git identifier.
 */
package backlog.domain.model.git

import backlog.domain.model.Identifier
import backlog.domain.model.Undefined

class GitId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object GitId {
  def apply(value: Int) = new GitId(value)

  /**
   * Shared sentinel: id 0 mixed with the Undefined marker.
   */
  val undefined = new GitId(0) with Undefined
}
