/*
 * Models a numeric custom field as an immutable case class. create builds a new field from plain
 * values, while update and updateDisplayOrder return changed copies and leave the original as it
 * was. Each call to update records the acting user and the current time from Now, and created and
 * createdUserId keep the values set at creation.
 */
package backlog.domain.model.customfield.definition

import java.time.ZonedDateTime

import backlog.domain.model.project.{IssueTypeId, ProjectId}
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

case class NumericField(
    id: CustomFieldId,
    projectId: ProjectId,
    applicableIssueTypes: Seq[IssueTypeId],
    required: Boolean,
    label: String,
    description: String,
    displayOrder: Option[Int] = None,
    property: NumericCustomFieldProperty,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime)
    extends CustomField {
  override val customFieldType: CustomFieldType = CustomFieldType.NumericFieldType

  /**
   * Each argument given as None keeps the current value. The nested Option parameters also let a
   * caller pass Some(None).
   */
  def update(name: Option[String],
             applicableIssueTypes: Option[List[IssueTypeId]],
             description: Option[Option[String]],
             required: Option[Boolean],
             min: Option[Option[Double]],
             max: Option[Option[Double]],
             initialValue: Option[Option[Double]],
             unit: Option[Option[String]],
             updatedUserId: UserId): NumericField =
    // For description, None keeps the current text, Some(None) gives the empty string, and
    // Some(Some("kg range")) gives "kg range". The min, max, initialValue and unit options are
    // passed unchanged to property.update.
    copy(
      label = name.getOrElse(this.label),
      applicableIssueTypes = applicableIssueTypes.getOrElse(this.applicableIssueTypes),
      description = description.getOrElse(Some(this.description)).getOrElse(""),
      required = required.getOrElse(this.required),
      property = property.update(min, max, initialValue, unit),
      updatedUserId = Some(updatedUserId),
      updated = Now.zonedDateTime
    )

  /**
   * Only displayOrder changes here. Unlike update, this leaves updated and updatedUserId
   * untouched.
   */
  override def updateDisplayOrder(index: Int): NumericField =
    copy(displayOrder = Some(index))
}

object NumericField {
  def create(projectId: ProjectId,
             name: String,
             applicableIssueTypes: List[IssueTypeId],
             description: String,
             required: Boolean,
             min: Option[Double] = None,
             max: Option[Double] = None,
             initialValue: Option[Double] = None,
             unit: Option[String] = None,
             createdUserId: UserId): NumericField = {
    // The clock is read once, so created and updated hold the same instant, and the creator is
    // stored as both the creating and the updating user.
    val now = Now.zonedDateTime
    // The id starts as CustomFieldId.undefined, and displayOrder starts as
    // CustomField.defaultDisplayOrder rather than the None default.
    NumericField(
      id = CustomFieldId.undefined,
      projectId = projectId,
      required = required,
      label = name,
      applicableIssueTypes = applicableIssueTypes,
      description = description,
      displayOrder = Some(CustomField.defaultDisplayOrder),
      property =
        NumericCustomFieldProperty(min = min, max = max, initialValue = initialValue, unit = unit),
      createdUserId = Some(createdUserId),
      created = now,
      updatedUserId = Some(createdUserId),
      updated = now
    )
  }
}
