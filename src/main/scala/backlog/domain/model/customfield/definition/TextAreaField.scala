/*
 * Models a multi-line text custom field of one project as an immutable value with a fixed field
 * type. The companion's create starts it with an undefined id, the default display order and the
 * creating user as creator and updater, while update and updateDisplayOrder return changed copies.
 */
package backlog.domain.model.customfield
package definition

import java.time.ZonedDateTime

import backlog.domain.model.project.{ IssueTypeId, ProjectId }
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

case class TextAreaField(
  id: CustomFieldId,
  projectId: ProjectId,
  applicableIssueTypes: Seq[IssueTypeId],
  required: Boolean,
  label: String,
  description: String,
  displayOrder: Option[Int] = None,
  property: TextCustomFieldProperty,
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime
) extends TextCustomField {
  val customFieldType: CustomFieldType = CustomFieldType.TextAreaFieldType

  def update(
    name: Option[String],
    applicableIssueTypes: Option[List[IssueTypeId]],
    description: Option[Option[String]],
    required: Option[Boolean],
    updatedUserId: UserId
  ): TextAreaField =
    this.copy(
      label = name.getOrElse(this.label),
      applicableIssueTypes = applicableIssueTypes.getOrElse(this.applicableIssueTypes),
      description = description.getOrElse(Some(this.description)).getOrElse(""),
      required = required.getOrElse(this.required),
      updatedUserId = Some(updatedUserId),
      updated = Now.zonedDateTime
    )

  override def updateDisplayOrder(index: Int): TextAreaField =
    copy(displayOrder = Some(index))
}

object TextAreaField {

  def create(
    projectId: ProjectId,
    name: String,
    applicableIssueTypes: List[IssueTypeId],
    description: String,
    required: Boolean,
    createdUserId: UserId
  ): TextAreaField = {
    // Read once so created and updated carry the identical timestamp.
    val now = Now.zonedDateTime
    new TextAreaField(
      CustomFieldId.undefined,
      projectId,
      applicableIssueTypes,
      required,
      name,
      description,
      Some(CustomField.defaultDisplayOrder),
      new TextCustomFieldProperty(),
      Some(createdUserId),
      now,
      Some(createdUserId),
      now
    )
  }
}
