/*
 * Wraps an Int as a service type identifier.
 */
package backlog.domain.model.space

import backlog.domain.model.{Undefined, Identifier}

object ServiceTypeId {
  /**
   * Id 0 mixed with Undefined marks an unset service type.
   */
  val undefined = new ServiceTypeId(0) with Undefined

  def apply(value: Int) = new ServiceTypeId(value)
}

class ServiceTypeId(x: Int) extends Identifier[Int] {
  def value: Int = x
}
