/*
 * Holds offset-based paging settings, defaulting to no offset and descending order.
 */
package backlog.support

/**
 * オフセット指定によるページネーション情報。
 */
case class OffsetPagination(offset:Option[Int] = None, order:Order = Order.Descending, count:Int, limit:Int) {
  /**
   * Caps count at limit: count 50 with limit 20 yields 20.
   */
  def countOrLimit = if (count > limit) limit else count
}
