/*
 * Defines a project-scoped single-line text custom field as an immutable value. `create` builds a
 * new field with an undefined id and the default display order. `update` and `updateDisplayOrder`
 * return modified copies rather than mutating.
 */
package backlog.domain.model.customfield.definition

import java.time.ZonedDateTime

import backlog.domain.model.project.{ IssueTypeId, ProjectId }
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

case class InputTextField(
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
  updated: ZonedDateTime) extends TextCustomField {
  val customFieldType: CustomFieldType = CustomFieldType.InputTextFieldType

  /**
   * A None argument keeps the current value. The updater and the `updated` timestamp are always
   * replaced, even when nothing else changes.
   */
  def update(
    name: Option[String],
    applicableIssueTypes: Option[List[IssueTypeId]],
    description: Option[Option[String]],
    required: Option[Boolean],
    updatedUserId: UserId
  ): InputTextField =
    // For the description, None keeps the current text, Some(Some("x")) sets "x", and Some(None)
    // yields "".
    this.copy(
      label = name.getOrElse(this.label),
      applicableIssueTypes = applicableIssueTypes.getOrElse(this.applicableIssueTypes),
      // an explicit None clears the description to an empty string
      description = description.getOrElse(Some(this.description)).getOrElse(""),
      required = required.getOrElse(this.required),
      updatedUserId = Some(updatedUserId),
      updated = Now.zonedDateTime
    )

  /**
   * Unlike `update`, this leaves `updatedUserId` and `updated` untouched.
   */
  override def updateDisplayOrder(index: Int): InputTextField =
    copy(displayOrder = Some(index))
}

object InputTextField {
  def create(
    projectId: ProjectId,
    name: String,
    applicableIssueTypes: List[IssueTypeId],
    description: String,
    required: Boolean,
    createdUserId: UserId
  ): InputTextField = {
    // The clock is read once, so `created` equals `updated` on a new field, and the creator is
    // also recorded as the updater.
    val now = Now.zonedDateTime
    InputTextField(
      id = CustomFieldId.undefined,
      projectId = projectId,
      applicableIssueTypes = applicableIssueTypes,
      required = required,
      label = name,
      description = description,
      displayOrder = Some(CustomField.defaultDisplayOrder),
      property = new TextCustomFieldProperty(),
      createdUserId = Some(createdUserId),
      created = now,
      updatedUserId = Some(createdUserId),
      updated = now
    )
  }
}
