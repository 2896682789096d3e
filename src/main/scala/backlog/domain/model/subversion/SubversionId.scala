/*
 * Wraps an Int as a Subversion identifier, built by apply or taken as the shared zero-valued
 * Undefined instance.
 */
package backlog.domain.model.subversion

import backlog.domain.model.{Identifier, Undefined}

class SubversionId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object SubversionId {
  val undefined = new SubversionId(0) with Undefined

  def apply(value: Int): SubversionId = new SubversionId(value)
}
