package backlog.support

/**
 * ページネーション関連の共通分母。
 */
trait Pagination {
  /** 指定されている場合の ID の上限値。 */
  val maxId:Option[Long];

  /** 指定されている場合の ID の下限値。 */
  val minId:Option[Long];

  /** [asc|desc] 返されるオブジェクトの並び順。 */
  val order:Order;

  /** 返されるオブジェクトの件数。 */
  val count:Int;

  /**
   * Caps count at the given limit, e.g. count 100, limit 20 gives 20.
   */
  def countOrLimit(limit:Int) = if (count > limit) limit else count
}
