/*
 * Keeps a list custom field's items and its two flags, and each change returns a new copy. New
 * item ids come from seq, the highest current id.
 */
package backlog.domain.model.customfield.definition

case class ListCustomFieldProperty(
  items: Seq[ListItem],
  allowAddItem: Boolean,
  allowInput: Boolean
) extends CustomFieldProperty {

  // Highest item id in use, or 0 when there are no items
  def seq = if (items.isEmpty) 0 else items.map(_.id).max

  def addItem(name: String): ListCustomFieldProperty =
    // The new item gets seq + 1 as its id and seq as its display order, so ids 1 and 3 give id 4,
    // order 3.
    copy(items = items :+ ListItem(seq + 1, name, seq))

  def updateItem(itemId: Int, name: String) = {
    val index = items.indexWhere(_.id == itemId)
    // An unknown id throws rather than returning the property unchanged.
    if (index < 0) throw new NoSuchElementException("No such item.")
    val item = items(index).copy(label = name)
    copy(items = items.updated(index, item))
  }

  def deleteItem(itemId: Int): ListCustomFieldProperty =
    copy(items = items.filterNot(_.id == itemId))

  def update(
    items: Option[List[String]],
    allowAddItem: Option[Boolean],
    allowInput: Option[Boolean]
  ): ListCustomFieldProperty =
    // Given labels rebuild the whole list through ListItem.create, renumbering ids from 1; None
    // keeps the current value.
    copy(
      items = items.map(ListItem.create).getOrElse(this.items),
      allowAddItem = allowAddItem.getOrElse(this.allowAddItem),
      allowInput = allowInput.getOrElse(this.allowInput)
    )
}
