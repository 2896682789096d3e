/*
 * Wraps an Int id for Information, and the companion also offers an undefined id holding 0.
 */
package backlog
package domain.model.information

import domain.model.{Identifier, Undefined}

class InformationId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object InformationId {

  def apply(value: Int): InformationId =
    new InformationId(value)

  val undefined: InformationId with Undefined = new InformationId(0) with Undefined
}
