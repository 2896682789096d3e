/*
 * Builds list items from labels, comparing items by id alone.
 */
package backlog.domain.model.customfield.definition

case class ListItem(
    id: Int,
    label: String,
    displayOrder: Int
) extends Ordered[ListItem] {
  def compare(that: ListItem) = id compare that.id
}

object ListItem {
  def create(items: Seq[String]): Seq[ListItem] =
    items.zipWithIndex.collect {
      // Null labels are dropped but keep their index, so labels a, null, b give ids 1 and 3.
      case (label, i) if label != null => ListItem(i + 1, label, i)
    }
}
