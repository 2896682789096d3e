/*
 * Models a multi-select list custom field as an immutable value: every change returns a copy
 * instead of mutating this instance. Item edits and field updates delegate list changes to
 * ListCustomFieldProperty and stamp the acting user and the current time from Now. The companion's
 * create builds a new field with a placeholder id and the default display order.
 */
package backlog.domain.model.customfield.definition

import java.time.ZonedDateTime

import backlog.domain.model.customfield.definition.CustomFieldType.MultiListFieldType
import backlog.domain.model.project.{ IssueTypeId, ProjectId }
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

case class MultiListField(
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
  updated: ZonedDateTime)
    extends ListCustomField {
  /**
   * Fixed tag that distinguishes this variant from other list custom fields.
   */
  override val customFieldType: CustomFieldType = MultiListFieldType

  /**
   * Item changes go through the property's own methods; like deleteItem and updateItem, this also
   * records the acting user and time.
   */
  override def addItem(name: String, updatedUserId: UserId): MultiListField = {
    copy(
      property = property.addItem(name),
      updatedUserId = Some(updatedUserId),
      updated = Now.zonedDateTime
    )
  }

  override def deleteItem(itemId: Int, updatedUserId: UserId): MultiListField = {
    copy(
      property = property.deleteItem(itemId),
      updatedUserId = Some(updatedUserId),
      updated = Now.zonedDateTime
    )
  }

  override def updateItem(itemId: Int, name: String, updatedUserId: UserId): MultiListField = {
    copy(
      property = property.updateItem(itemId, name),
      updatedUserId = Some(updatedUserId),
      updated = Now.zonedDateTime
    )
  }

  /**
   * Each None argument keeps the current value. For description, None keeps it, Some(None) clears
   * it to "", and Some(Some("x")) sets "x".
   */
  override def update(
    name: Option[String],
    applicableIssueTypes: Option[List[IssueTypeId]],
    description: Option[Option[String]],
    required: Option[Boolean],
    items: Option[List[String]],
    allowInput: Option[Boolean],
    allowAddItem: Option[Boolean],
    updatedUserId: UserId
  ): MultiListField = {
    copy(
      applicableIssueTypes = applicableIssueTypes.getOrElse(this.applicableIssueTypes),
      label = name.getOrElse(label),
      description = description.getOrElse(Some(this.description)).getOrElse(""),
      required = required.getOrElse(this.required),
      property = property.update(items, allowAddItem, None),
      updatedUserId = Some(updatedUserId),
      updated = Now.zonedDateTime
    )
  }

  /**
   * Reordering leaves updatedUserId and updated unchanged, unlike the other edits.
   */
  override def updateDisplayOrder(index: Int): MultiListField = {
    copy(displayOrder = Some(index))
  }
}

object MultiListField {
  def create(
    projectId: ProjectId,
    name: String,
    applicableIssueTypes: List[IssueTypeId],
    description: String,
    required: Boolean,
    items: Seq[String],
    allowAddItem: Boolean,
    createdUserId: UserId
  ): MultiListField = {
    // One timestamp is read once, so created and updated start out equal.
    val now = Now.zonedDateTime
    MultiListField(
      id = CustomFieldId.undefined,
      projectId = projectId,
      applicableIssueTypes = applicableIssueTypes,
      required = required,
      label = name,
      description = description,
      displayOrder = Some(CustomField.defaultDisplayOrder),
      property = ListCustomFieldProperty(
        items = ListItem.create(items),
        allowAddItem = allowAddItem,
        allowInput = false
      ),
      createdUserId = Some(createdUserId),
      created = now,
      updatedUserId = Some(createdUserId),
      updated = now
    )
  }
}
