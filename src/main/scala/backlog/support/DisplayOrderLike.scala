/*
 * reorder gives each item its zero-based list position, so items A, B, C receive display orders 0,
 * 1, 2.
 */
package backlog.support

trait DisplayOrderLike[A] {
  def updateDisplayOrder(index: Int): A
}

object DisplayOrderLike {
  def reorder[A](list: List[DisplayOrderLike[A]]): List[A] = {
    list.zipWithIndex.map((updateDisplayOrder[A] _).tupled)
  }

  private def updateDisplayOrder[A](item: DisplayOrderLike[A], index: Int): A = item.updateDisplayOrder(index)
}
