/*
 * Wraps an Int as a licence identifier, with undefined as id 0 carrying Undefined.
 */
package backlog.domain.model.licence

import backlog.domain.model.{Identifier, Undefined}

class LicenceId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object LicenceId {
  val undefined = new LicenceId(0) with Undefined

  def apply(value: Int): LicenceId = new LicenceId(value)
}
