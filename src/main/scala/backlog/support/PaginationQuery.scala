/*
 * Concrete paging query: no ID bounds, descending order and 20 items unless given.
 */
package backlog.support

case class PaginationQuery(maxId:Option[Long] = None, minId:Option[Long] = None, order:Order = Order.Descending, count:Int = 20) extends Pagination
