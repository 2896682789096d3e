/*
 * Wraps an Int as a group identifier; undefined is the zero-valued instance marked Undefined.
 */
package backlog.domain.model.group

import backlog.domain.model.{ Undefined, Identifier }

class GroupId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object GroupId {
  val undefined: GroupId with Undefined = new GroupId(0) with Undefined

  def apply(value: Int): GroupId =
    new GroupId(value)
}
