/*
 * Wraps a Long as a project activity identifier; the companion adds apply and one shared undefined
 * instance built on 0L and marked Undefined.
 */
package backlog.domain.model.activity

import backlog.domain.model.Identifier
import backlog.domain.model.Undefined

class ProjectActivityId(x: Long) extends Identifier[Long] {
  def value: Long = x
}

object ProjectActivityId {

  val undefined: ProjectActivityId with Undefined = new ProjectActivityId(0L) with Undefined

  def apply(value: Long): ProjectActivityId = new ProjectActivityId(value)
}
