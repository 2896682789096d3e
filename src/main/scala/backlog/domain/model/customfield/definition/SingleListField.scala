/*
 * Models a single-selection list custom field as an immutable record whose item edits and field
 * updates each return a modified copy. Item operations delegate to ListCustomFieldProperty, then
 * stamp the acting user and the current time from Now; display-order changes leave those stamps
 * alone. The companion's create builds a new field with an undefined id, the default display order
 * and allowInput turned off.
 */
package backlog
package domain.model.customfield.definition

import java.time.ZonedDateTime

import domain.model.customfield.definition.CustomField.defaultDisplayOrder
import domain.model.project.{ProjectId, IssueTypeId}
import domain.model.space.UserId
import domain.model.time.Now

case class SingleListField
(
  id: CustomFieldId,
  projectId: ProjectId,
  applicableIssueTypes: Seq[IssueTypeId],
  required: Boolean,
  label: String,
  description: String,
  displayOrder: Option[Int] = None,
  property: ListCustomFieldProperty,
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime
  ) extends ListCustomField {
  override val customFieldType: CustomFieldType = CustomFieldType.SingleListFieldType

  /**
   * 選択肢に追加する。
   *
   * @return addItem後のオブジェクト
   */
  override def addItem(name: String, updatedUserId: UserId): SingleListField =
    // The item change is made by the property; the copy only swaps it in and records who changed
    // it and when.
    copy(
      property = property.addItem(name),
      updatedUserId = Some(updatedUserId),
      updated = Now.zonedDateTime)

  /**
   * アイテムを削除する。
   */
  override def deleteItem(itemId: Int, updatedUserId: UserId): SingleListField =
    copy(
      property = property.deleteItem(itemId),
      updatedUserId = Some(updatedUserId),
      updated = Now.zonedDateTime)

  /**
   * アイテムを更新する。
   */
  override def updateItem(itemId: Int, name: String, updatedUserId: UserId): SingleListField =
    copy(
      property = property.updateItem(itemId, name),
      updatedUserId = Some(updatedUserId),
      updated = Now.zonedDateTime)

  /**
   * @param name None の場合に現在の値を設定します。
   * @param applicableIssueTypes None の場合に現在の値を設定します。
   * @param description None の場合に現在の値を設定します。Some(None) の場合は空文字を設定します。
   * @param required None の場合に現在の値を設定します。
   * @param allowInput 使用しません。
   */
  override def update
  (
    name: Option[String],
    applicableIssueTypes: Option[List[IssueTypeId]],
    description: Option[Option[String]],
    required: Option[Boolean],
    items: Option[List[String]],
    allowInput: Option[Boolean],
    allowAddItem: Option[Boolean],
    updatedUserId: UserId) =
    // Description resolves in two steps: None keeps the current text, Some(None) gives "",
    // Some(Some("x")) gives "x". The caller's allowInput is dropped and None is passed on, so the
    // property's allowInput is left to property.update.
    copy(
      applicableIssueTypes = applicableIssueTypes.getOrElse(this.applicableIssueTypes),
      required = required.getOrElse(this.required),
      label = name.getOrElse(this.label),
      description = description.getOrElse(Some(this.description)).getOrElse(""),
      property = property.update(
        items = items,
        allowAddItem = allowAddItem,
        allowInput = None),
      updatedUserId = Some(updatedUserId),
      updated = Now.zonedDateTime)

  /**
   * Only the display order changes here; updatedUserId and updated keep their old values.
   */
  override def updateDisplayOrder(index: Int) =
    copy(displayOrder = Some(index))
}

object SingleListField {
  def create(projectId: ProjectId, name: String, applicableIssueTypes: List[IssueTypeId], 
             description: String, required: Boolean, items: Seq[String], allowAddItem: Boolean,
             createdUserId: UserId) = {
    // The clock is read once, so created and updated start out equal.
    val now = Now.zonedDateTime

    // The creator is also recorded as the first updater.
    new SingleListField(
      CustomFieldId.undefined,
      projectId,
      applicableIssueTypes,
      required,
      name,
      description,
      Some(defaultDisplayOrder),
      ListCustomFieldProperty(
        ListItem.create(items),
        allowAddItem,
        false // allowInput は SingleListField では常に false
      ),
      Some(createdUserId),
      now,
      Some(createdUserId),
      now
    )
  }
}
