package backlog.domain.model.issue

import backlog.domain.model.{Identifier, Undefined}

class IssueMilestoneSummaryId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

/**
 * undefined is one shared instance with value -1, mixed with Undefined so it can be told apart by
 * type.
 */
object IssueMilestoneSummaryId {

  /**
   * Create an IssueMilestoneSummaryId model.
   *
   * @param value IssueMilestoneSummaryId value
   * @return Created IssueMilestoneSummaryId
   */
  def apply(value: Int): IssueMilestoneSummaryId = new IssueMilestoneSummaryId(value)

  /**
   * Create an undefined IssueMilestoneSummaryId model.
   *
   * @return Created undefined IssueMilestoneSummaryId
   */
  val undefined: IssueMilestoneSummaryId with Undefined = new IssueMilestoneSummaryId(-1) with Undefined
}
