/*
 * Models a radio-button custom field as an immutable value, so every change returns a new copy.
 * The item operations and the general update hand list-option changes to ListCustomFieldProperty
 * and stamp the copy with the current time and the acting user. The companion's create builds a
 * new field with the creator recorded as both creator and last updater.
 */
package backlog.domain.model.customfield.definition

import java.time.ZonedDateTime

import backlog.domain.model.project.{IssueTypeId, ProjectId}
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

case class RadioField(id: CustomFieldId,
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
                      updated: ZonedDateTime)
    extends ListCustomField {

  /**
   * Each item operation delegates only the property change; the base fields stay as they are.
   */
  override def addItem(name: String, updatedUserId: UserId): RadioField =
    copy(property = property.addItem(name),
         updated = Now.zonedDateTime,
         updatedUserId = Some(updatedUserId))
  override def deleteItem(itemId: Int, updatedUserId: UserId): RadioField =
    copy(property = property.deleteItem(itemId),
         updated = Now.zonedDateTime,
         updatedUserId = Some(updatedUserId))
  override def updateItem(itemId: Int, name: String, updatedUserId: UserId): RadioField =
    copy(property = property.updateItem(itemId, name),
         updated = Now.zonedDateTime,
         updatedUserId = Some(updatedUserId))
  override def update(name: Option[String],
                      applicableIssueTypes: Option[List[IssueTypeId]],
                      description: Option[Option[String]],
                      required: Option[Boolean],
                      items: Option[List[String]],
                      allowInput: Option[Boolean],
                      allowAddItem: Option[Boolean],
                      updatedUserId: UserId): RadioField =
    // Each None argument keeps the current value. The description is two levels deep: None keeps
    // it, Some(None) clears it to "", and Some(Some("x")) sets it to "x".
    copy(
      label = name.getOrElse(label),
      applicableIssueTypes = applicableIssueTypes.getOrElse(this.applicableIssueTypes),
      required = required.getOrElse(this.required),
      description = description.getOrElse(Some(this.description)).getOrElse(""),
      property = property.update(items, allowAddItem, allowInput),
      updated = Now.zonedDateTime,
      updatedUserId = Some(updatedUserId)
    )
  /**
   * Only the display order changes here, with no update timestamp or user.
   */
  override def updateDisplayOrder(index: Int): RadioField = copy(displayOrder = Some(index))
  val customFieldType: CustomFieldType                    = CustomFieldType.RadioFieldType
}
object RadioField {
  def create(projectId: ProjectId,
             name: String,
             applicableIssueTypes: List[IssueTypeId],
             description: String,
             required: Boolean,
             items: Seq[String],
             allowAddItem: Boolean,
             allowInput: Boolean,
             createdUserId: UserId): RadioField = {
    // Reading the clock once makes created and updated identical on a new field.
    val now = Now.zonedDateTime
    // A new field starts with CustomFieldId.undefined and CustomField.defaultDisplayOrder.
    RadioField(
      id = CustomFieldId.undefined,
      projectId = projectId,
      label = name,
      applicableIssueTypes = applicableIssueTypes,
      description = description,
      required = required,
      displayOrder = Some(CustomField.defaultDisplayOrder),
      property = ListCustomFieldProperty(items = ListItem.create(items),
                                         allowAddItem = allowAddItem,
                                         allowInput = allowInput),
      createdUserId = Some(createdUserId),
      created = now,
      updatedUserId = Some(createdUserId),
      updated = now
    )
  }
}
