/*
 * Wraps an Int as a revision identifier, with a zero-valued instance mixed with Undefined as the
 * undefined value.
 */
package backlog.domain.model.git

import backlog.domain.model.{ Undefined, Identifier }

class RevisionId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object RevisionId {
  val undefined: RevisionId with Undefined = new RevisionId(0) with Undefined

  def apply(value: Int): RevisionId =
    new RevisionId(value)
}
