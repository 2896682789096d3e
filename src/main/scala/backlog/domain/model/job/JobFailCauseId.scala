/*
 * Long-backed identifier for fail causes, with an Undefined-marked instance that newly built
 * JobFailCause records use.
 */
package backlog.domain.model.job

import backlog.domain.model.{Identifier, Undefined}

class JobFailCauseId(x: Long) extends Identifier[Long] {

  def value: Long = x
}

object JobFailCauseId {

  def apply(value: Long) = new JobFailCauseId(value)

  val undefined: JobFailCauseId with Undefined = new JobFailCauseId(0L) with Undefined
}
