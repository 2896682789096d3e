/*
 * Wraps an Int as a version identifier.
 */
package backlog.domain.model.project

import backlog.domain.model.{Identifier, Undefined}

class VersionId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object VersionId {

  /**
   * Shared id with value 0 that also carries the Undefined trait.
   */
  val undefined = new VersionId(0) with Undefined

  def apply(value: Int): VersionId = new VersionId(value)
}
