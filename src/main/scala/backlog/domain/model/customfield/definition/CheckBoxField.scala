/*
 * Models a check-box custom field as an immutable case class in which every edit returns a
 * modified copy. The item operations hand the change to ListCustomFieldProperty and stamp the
 * acting user and the current time from Now. `update` merges optional changes over the current
 * values and leaves absent ones as they are. The companion's `create` builds a new field with a
 * placeholder id, the default display order and equal created and updated timestamps.
 */
package backlog.domain.model.customfield.definition

import java.time.ZonedDateTime

import backlog.domain.model.project.{ IssueTypeId, ProjectId }
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now
import backlog.domain.model.customfield.definition

case class CheckBoxField(id: CustomFieldId,
                         override val projectId: ProjectId,
                         override val applicableIssueTypes: Seq[IssueTypeId],
                         override val required: Boolean,
                         override val label: String,
                         override val description: String,
                         override val displayOrder: Option[Int] = None,
                         override val property: ListCustomFieldProperty,
                         override val createdUserId: Option[UserId] = None,
                         override val created: ZonedDateTime,
                         override val updatedUserId: Option[UserId] = None,
                         override val updated: ZonedDateTime)
    extends ListCustomField {

  override val customFieldType: CustomFieldType = CustomFieldType.CheckBoxFieldType

  override def addItem(name: String, updatedUserId: UserId): CheckBoxField =
    // Each item operation replaces `property` with the result of the property's own method, so the
    // item rules live in ListCustomFieldProperty. The label, description, displayOrder and other
    // fields carry over unchanged.
    this.copy(property = property.addItem(name), updated = Now.zonedDateTime, updatedUserId = Some(updatedUserId))

  override def deleteItem(itemId: Int, updatedUserId: UserId): CheckBoxField =
    this.copy(property = property.deleteItem(itemId), updated = Now.zonedDateTime, updatedUserId = Some(updatedUserId))

  override def updateItem(itemId: Int, name: String, updatedUserId: UserId): CheckBoxField =
    this.copy(property = property.updateItem(itemId, name),
              updatedUserId = Some(updatedUserId),
              updated = Now.zonedDateTime)

  override def update(name: Option[String],
                      applicableIssueTypes: Option[List[IssueTypeId]],
                      description: Option[Option[String]],
                      required: Option[Boolean],
                      items: Option[List[String]],
                      allowInput: Option[Boolean],
                      allowAddItem: Option[Boolean],
                      updatedUserId: UserId): CheckBoxField =
    // `description` is a two-level Option: None keeps the current text, Some(None) clears it to an
    // empty string, and Some(Some("x")) sets it to "x". `items`, `allowAddItem` and `allowInput`
    // go unchanged to `property.update`, which decides what their None values mean.
    this.copy(
      applicableIssueTypes = applicableIssueTypes.getOrElse(this.applicableIssueTypes),
      required = required.getOrElse(this.required),
      label = name.getOrElse(this.label),
      description = description.getOrElse(Some(this.description)).getOrElse(""),
      property = property.update(items, allowAddItem, allowInput),
      updatedUserId = Some(updatedUserId),
      updated = Now.zonedDateTime
    )

  /**
   * Unlike the other edits, reordering leaves `updated` and `updatedUserId` untouched, so the
   * inherited `version` stays the same.
   */
  override def updateDisplayOrder(index: Int): CheckBoxField = this.copy(displayOrder = Some(index))

}

object CheckBoxField {

  def create(projectId: ProjectId,
             name: String,
             applicableIssueTypes: List[IssueTypeId],
             description: String,
             required: Boolean,
             items: Seq[String],
             allowAddItem: Boolean,
             allowInput: Boolean,
             createdUserId: UserId): CheckBoxField = {
    // The time is read once so that `created` and `updated` hold the same instant, and `version`
    // then equals the creation time in milliseconds.
    val now = Now.zonedDateTime
    // The id starts as CustomFieldId.undefined, and the creating user is recorded as both creator
    // and last updater.
    CheckBoxField(
      id = CustomFieldId.undefined,
      projectId = projectId,
      applicableIssueTypes = applicableIssueTypes,
      required = required,
      label = name,
      description = description,
      displayOrder = Some(CustomField.defaultDisplayOrder),
      property = definition.ListCustomFieldProperty(ListItem.create(items), allowAddItem, allowInput),
      createdUserId = Some(createdUserId),
      created = now,
      updatedUserId = Some(createdUserId),
      updated = now
    )
  }
}
