/*
 * Int-backed comment identifier; the companion builds instances and holds one undefined value of
 * 0.
 */
package backlog.domain.model.issue

import backlog.domain.model.{Identifier, Undefined}

class CommentId(x: Int) extends Identifier[Int] {
  def value: Int = x
}
object CommentId {
  def apply(value: Int): CommentId = new CommentId(value)
  val undefined = new CommentId(0) with Undefined
}
