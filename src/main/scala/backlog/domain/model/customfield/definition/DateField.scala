/*
 * Models a date-type custom field of a project and produces changed copies of it instead of
 * mutating it. The companion's create builds a new, unsaved field, while update returns a copy
 * where only supplied values change. The date limits and initial-value settings are handed to
 * DateCustomFieldProperty.update, and each change stamps the updating user and the current time.
 */
package backlog.domain.model.customfield.definition

import java.time.{LocalDate, ZonedDateTime}

import backlog.domain.model.project.{IssueTypeId, ProjectId}
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

case class DateField(id: CustomFieldId,
                     projectId: ProjectId,
                     // 追加情報
                     applicableIssueTypes: Seq[IssueTypeId],
                     // カスタムフィールドデフォルト情報
                     required: Boolean,
                     label: String,
                     description: String,
                     displayOrder: Option[Int] = None, // なぜかoption
                     // カスタムフィールド(日付)特有情報
                     property: DateCustomFieldProperty,
                     // 共通情報
                     createdUserId: Option[UserId] = None,
                     created: ZonedDateTime,
                     updatedUserId: Option[UserId] = None,
                     updated: ZonedDateTime) extends CustomField {
  override val customFieldType: CustomFieldType = CustomFieldType.DateFieldType

  /**
   * An outer None leaves the matching value as it is, and name replaces label. For description,
   * None keeps the current text, Some(None) clears it to an empty string, and Some(Some("x")) sets
   * it to "x". min, max and initialValueType are passed through unchanged for the property to
   * interpret.
   */
  def update(name: Option[String],
             applicableIssueTypes: Option[List[IssueTypeId]],
             description: Option[Option[String]],
             required: Option[Boolean],
             min: Option[Option[LocalDate]],
             max: Option[Option[LocalDate]],
             initialValueType: Option[Option[Int]],
             initialDate: Option[LocalDate],
             initialShift: Option[Int],
             updatedUserId: UserId): DateField =
    // The copy always records updatedUserId and a fresh updated time, even when every optional
    // argument is None.
    this.copy(
      applicableIssueTypes = applicableIssueTypes.getOrElse(this.applicableIssueTypes),
      required = required.getOrElse(this.required),
      label = name.getOrElse(this.label),
      description = description.getOrElse(Some(this.description)).getOrElse(""),
      property = this.property
        .update(
          min = min,
          max = max,
          initialValueType = initialValueType,
          initialDate = initialDate,
          initialShift = initialShift
        ),
      updatedUserId = Some(updatedUserId),
      updated = Now.zonedDateTime
    )

  /**
   * Replaces any existing position with Some(index).
   */
  override def updateDisplayOrder(index: Int): DateField =
    this.copy(displayOrder = Some(index))
}

object DateField {
  /**
   * Builds an unsaved field whose id is CustomFieldId.undefined and whose displayOrder starts at
   * CustomField.defaultDisplayOrder.
   */
  def create(projectId: ProjectId,
             name: String,
             applicableIssueTypes: List[IssueTypeId],
             description: String,
             required: Boolean,
             min: Option[LocalDate],
             max: Option[LocalDate],
             initialValueType: Option[Int],
             initialDate: Option[LocalDate] = None,
             initialShift: Option[Int] = None,
             createdUserId: UserId): DateField = {
    // Read once so that created and updated hold the same instant.
    val now = Now.zonedDateTime
    // The creating user is also recorded as the last updater.
    DateField(
      id = CustomFieldId.undefined,
      projectId = projectId,
      label = name,
      applicableIssueTypes = applicableIssueTypes,
      description = description,
      required = required,
      displayOrder = Some(CustomField.defaultDisplayOrder),
      property = DateCustomFieldProperty(
        min = min,
        max = max,
        initialValueType = initialValueType,
        initialDate = initialDate,
        initialShift = initialShift
      ),
      createdUserId = Some(createdUserId),
      created = now,
      updatedUserId = Some(createdUserId),
      updated = now
    )
  }
}
