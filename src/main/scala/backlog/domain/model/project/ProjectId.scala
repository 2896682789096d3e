/*
 * Project identifier that wraps an Int; undefined uses Int.MinValue marked with Undefined.
 */
package backlog.domain.model.project

import backlog.domain.model.{ Identifier, Undefined }

class ProjectId(x: Int) extends Identifier[Int] {
  override def value: Int = x
}

object ProjectId {

  val undefined = new ProjectId(Int.MinValue) with Undefined

  def apply(value: Int): ProjectId = new ProjectId(value)
}
