/*
 * Int-backed category identifier whose companion offers a factory and a shared undefined instance.
 */
package backlog.domain.model.project

import backlog.domain.model.{Identifier, Undefined}

class CategoryId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object CategoryId {
  /**
   * Holds value 0 and mixes in Undefined, so code can tell it apart by type.
   */
  val undefined: CategoryId with Undefined = new CategoryId(0) with Undefined

  def apply(value: Int): CategoryId = new CategoryId(value)
}
