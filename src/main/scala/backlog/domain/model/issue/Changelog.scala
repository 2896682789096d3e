/*
 * Compares an old and an updated issue and turns each difference into a Changelog record, and also
 * builds records for attachments and the issue-created notification. issueUpdated renders every
 * built-in field as an optional string and passes it to stringChangelog, which returns a record
 * only when the two sides differ. It then adds an attachment record for each given attachment and
 * the custom field differences. A custom field value is first rendered to display text by
 * stringCustomFieldValue, then compared by customFieldValueChangelog, which tags the record with a
 * CustomFieldInfo. CommitInfo holds repository details and derives a branch or tag name from a
 * ref.
 */
package backlog.domain.model.issue

import java.time.format.DateTimeFormatter
import java.text.DecimalFormat
import com.typesafe.scalalogging.LazyLogging
import backlog.domain.model.customfield.value.{CheckBoxValue, MultiListValue, RadioValue, SingleListValue}
import backlog.domain.model.customfield.value.CustomFieldValue
import backlog.domain.model.customfield.value.NumericValue
import backlog.domain.model.customfield.value.DateValue
import backlog.domain.model.customfield.value.TextCustomFieldValue
import backlog.domain.model.customfield.definition.{CustomField, CustomFieldId}
import backlog.domain.model.customfield.definition.{
  DateField,
  ListCustomField,
  NumericField,
  TextCustomField
}
import backlog.support.FileLike

object Changelog extends LazyLogging {

  val localDatePattern: String      = "yyyy-MM-dd"
  val localDateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern(localDatePattern)
  /**
   * A new DecimalFormat is built on every access, so no instance is shared between callers; "#.##"
   * keeps at most two decimals, e.g. 2.0 renders as "2" and 1.5 as "1.5".
   */
  def numberFormat: DecimalFormat        = new DecimalFormat("#.##")

  // todo consider to use ADT
  val typeIdText    = 1
  /**
   * These ids are stored in CustomFieldInfo.typeId by resolveTypeId, and isTextProperty compares
   * against typeIdText.
   */
  val typeIdNumeric = 2
  val typeIdDate    = 3
  val typeIdList    = 4

  /**
   * Each of these strings becomes Changelog.field for built-in fields, so changing one changes the
   * key of every record built with it.
   */
  val fieldSummary        = "summary"
  val fieldDescription    = "description"
  val fieldCategory       = "component"
  val fieldVersion        = "version"
  val fieldMilestone      = "milestone"
  val fieldStatus         = "status"
  val fieldAssignee       = "assigner"
  val fieldIssueType      = "issueType"
  val fieldStartDate      = "startDate"
  val fieldDueDate        = "limitDate"
  val fieldPriority       = "priority"
  val fieldResolution     = "resolution"
  val fieldEstimatedHours = "estimatedHours"
  val fieldActualHours    = "actualHours"
  val fieldParentIssue    = "parentIssue"
  val fieldAttachment     = "attachment"
  val fieldNotification   = "notification"

  /**
   * Records come out in a fixed order: built-in fields in the listed order, then one record per
   * attachment, then custom fields. Attachments are never compared and each always yields a
   * record. List-valued fields join to a String, so an empty list becomes Some("") rather than
   * None: categories going from none to A and B give originalValue Some("") and newValue Some("A,
   * B").
   */
  def issueUpdated(oldIssue: Issue,
                   oldParentIssueKey: Option[String],
                   updatedIssue: Issue,
                   updatedParentIssueKey: Option[String],
                   attachments: List[Attachment]): List[Changelog] =
    (List(
      stringChangelog(fieldSummary, updatedIssue.summary, oldIssue.summary),
      stringChangelog(fieldDescription, updatedIssue.description, oldIssue.description),
      stringChangelog(
        fieldCategory,
        updatedIssue.category.map(_.name).mkString(", "),
        oldIssue.category.map(_.name).mkString(", ")
      ),
      stringChangelog(fieldVersion,
                      updatedIssue.version.map(_.name).mkString(", "),
                      oldIssue.version.map(_.name).mkString(", ")),
      stringChangelog(fieldMilestone,
                      updatedIssue.milestone.map(_.name).mkString(", "),
                      oldIssue.milestone.map(_.name).mkString(", ")),
      stringChangelog(fieldStatus, updatedIssue.status.name, oldIssue.status.name),
      stringChangelog(
        fieldAssignee,
        updatedIssue.assignee.map(_.name),
        oldIssue.assignee.map(_.name)
      ),
      stringChangelog(fieldIssueType, updatedIssue.issueType.name, oldIssue.issueType.name),
      stringChangelog(
        fieldStartDate,
        updatedIssue.startDate.map(localDateFormat.format),
        oldIssue.startDate.map(localDateFormat.format)
      ),
      stringChangelog(
        fieldDueDate,
        updatedIssue.dueDate.map(localDateFormat.format),
        oldIssue.dueDate.map(localDateFormat.format)
      ),
      stringChangelog(fieldPriority, updatedIssue.priority.name, oldIssue.priority.name),
      stringChangelog(
        fieldResolution,
        updatedIssue.resolution.map(_.name),
        oldIssue.resolution.map(_.name)
      ),
      stringChangelog(
        fieldEstimatedHours,
        updatedIssue.estimatedHours.map(numberFormat.format),
        oldIssue.estimatedHours.map(numberFormat.format)
      ),
      stringChangelog(
        fieldActualHours,
        updatedIssue.actualHours.map(numberFormat.format),
        oldIssue.actualHours.map(numberFormat.format)
      ),
      stringChangelog(fieldParentIssue, updatedParentIssueKey, oldParentIssueKey)
    ).flatten
      ++ attachments.map(Changelog.addAttachment)
      ++ customFieldValueChangelogs(oldIssue.customFieldValues, updatedIssue.customFieldValues))

  /**
   * Fields are gathered from both lists and de-duplicated, so a field present on only one side is
   * still compared, with the missing side treated as None. Only the first value found per field is
   * used.
   */
  private def customFieldValueChangelogs(
      oldValues: List[CustomFieldValue],
      updatedValues: List[CustomFieldValue]): List[Changelog] = {
    val customFields = (oldValues.map(_.customField) ++ updatedValues.map(_.customField)).distinct
    customFields.flatMap { customField =>
      val oldValue = oldValues.find(_.customField == customField).flatMap(stringCustomFieldValue)
      val newValue = updatedValues.find(_.customField == customField).flatMap(stringCustomFieldValue)
      Changelog.customFieldValueChangelog(customField, oldValue, newValue)
    }
  }

  /**
   * Turns each value kind into display text, with None meaning no value. A numeric value gets " "
   * plus the unit appended when the field defines one. A radio value's other text takes precedence
   * over the selected item. Checkbox labels are joined with ", ", and non-empty other text goes
   * last: items A and B with other "x" give "A, B, x". If both are empty, the result is None.
   */
  private def stringCustomFieldValue(
      customFieldValue: CustomFieldValue): Option[String] = {
    customFieldValue match {
      case v: TextCustomFieldValue => v.value
      case v: NumericValue =>
        v.value.map(
          NumericValue.valueFormat.format(_) + v.customField.property.unit
            .map(unit => s" ${unit}")
            .getOrElse("")
        )
      case v: DateValue =>
        v.value.map(value =>
          DateTimeFormatter.ofPattern(DateValue.datePattern).format(value))
      case v: SingleListValue => v.value.map(_.label)
      case v: MultiListValue =>
        if (v.value.nonEmpty)
          Some(v.value.map(_.label).mkString(", "))
        else None
      case v: RadioValue =>
        if (v.other.isDefined) v.other else v.value.map(_.label)
      case v: CheckBoxValue =>
        if (v.other.exists(_.nonEmpty))
          Some((v.value.map(_.label) :+ v.other.get).mkString(", "))
        else if (v.value.nonEmpty)
          Some(v.value.map(_.label).mkString(", "))
        else None
    }
  }

  /**
   * Both plain strings are wrapped in Some, so an empty string still counts as a value and only a
   * real text change produces a record.
   */
  private def stringChangelog(
      field: String,
      newValue: String,
      originalValue: String): Option[Changelog] =
    stringChangelog(field, Some(newValue), Some(originalValue))

  private def stringChangelog(field: String,
                              newValue: Option[String],
                              originalValue: Option[String]): Option[Changelog] =
    // Option equality: None and Some("") differ, and Some("a") and Some("a") are equal.
    if (originalValue != newValue) {
      logger.debug(
        s"Different Field value.(field:${field}, newValue:${newValue}, originalValue:${originalValue})")
      Some(Changelog(field = field, newValue = newValue, originalValue = originalValue))
    } else {
      logger.debug(
        s"Same Field value.(field:${field}, newValue:${newValue}, originalValue:${originalValue})")
      None
    }

  /**
   * The parameter order here is original first, then new, which is the reverse of stringChangelog.
   * The record's field is the custom field's label, and the id travels in CustomFieldInfo.
   */
  private def customFieldValueChangelog(customField: CustomField,
                                        originalValue: Option[String],
                                        newValue: Option[String]): Option[Changelog] =
    if (originalValue != newValue) {
      logger.debug(
        s"Different CustomField value.(field:${customField}.label, newValue:${newValue}, originalValue:${originalValue})")
      Some(
        Changelog(
          field = customField.label,
          newValue = newValue,
          originalValue = originalValue,
          customFieldInfo = Some(
            CustomFieldInfo(
              id = customField.id,
              typeId = resolveTypeId(customField)
            ))
        )
      )
    } else {
      logger.debug(
        s"Same CustomField value.(field:${customField}.label, newValue:${newValue}, originalValue:${originalValue})")
      None
    }

  /**
   * Every list kind shares typeIdList, so a consumer cannot tell single, multi, radio and checkbox
   * lists apart from the id.
   */
  private def resolveTypeId(customField: CustomField): Int =
    customField match {
      case _: TextCustomField => typeIdText
      case _: NumericField    => typeIdNumeric
      case _: DateField       => typeIdDate
      case _: ListCustomField => typeIdList
    }

  /**
   * An addition is modelled as None becoming the file name, and removeAttachment below is the
   * reverse.
   */
  def addAttachment(attachment: Attachment) =
    Changelog(
      field = Changelog.fieldAttachment,
      newValue = Some(attachment.name),
      originalValue = None,
      attachmentInfo = Some(AttachmentInfo(id = attachment.id, name = attachment.name))
    )

  /**
   * Carries no old or new value; only notificationInfo, with the text "issue.create", marks what
   * happened.
   */
  def notifyIssueCreated() =
    Changelog(
      field = Changelog.fieldNotification,
      newValue = None,
      originalValue = None,
      notificationInfo = Some(NotificationInfo("issue.create"))
    )

  def removeAttachment(attachment: Attachment) =
    Changelog(
      field = Changelog.fieldAttachment,
      newValue = None,
      originalValue = Some(attachment.name),
      attachmentInfo = Some(AttachmentInfo(id = attachment.id, name = attachment.name))
    )

}

/**
 * One changed field. At most the optional infos mark what kind of change it is, and all of them
 * default to None for a plain built-in field.
 */
case class Changelog(field: String,
                     newValue: Option[String],
                     originalValue: Option[String],
                     attachmentInfo: Option[AttachmentInfo] = None,
                     customFieldInfo: Option[CustomFieldInfo] = None,
                     notificationInfo: Option[NotificationInfo] = None,
                     commitInfo: Option[CommitInfo] = None) {
  def isCustomFieldChange(): Boolean = customFieldInfo.isDefined
  def isNotification: Boolean        = notificationInfo.isDefined

  /**
   * For a custom field only the type id matters, so a numeric custom field labelled "summary" is
   * not text. Otherwise only the summary and description keys count.
   */
  def isTextProperty: Boolean = customFieldInfo match {
    case Some(info) => info.typeId == Changelog.typeIdText
    case None =>
      field == Changelog.fieldSummary ||
        field == Changelog.fieldDescription
  }
}

case class NotificationInfo(typeText: String)
case class AttachmentInfo(id: AttachmentId, name: String)        extends FileLike
case class CustomFieldInfo(id: CustomFieldId, typeId: Int)
case class CommitInfo(projectId: Int,
                      projectKey: String,
                      repoType: String,
                      revision: String,
                      repoName: Option[String],
                      refname: Option[String]) {
  /**
   * Exact, case-sensitive comparison with the constants in the companion object.
   */
  def isSubversion: Boolean = repoType == CommitInfo.REPO_TYPE_SVN
  def isGit: Boolean        = repoType == CommitInfo.REPO_TYPE_GIT
  /**
   * The offsets 11 and 10 are the lengths of "refs/heads/" and "refs/tags/". So "refs/heads/main"
   * gives Some("main"), "refs/tags/v1" gives Some("v1"), any other ref gives Some(""), and a
   * missing ref stays None.
   */
  def branchOrTagName: Option[String] = refname.map { refname =>
    if (refname.startsWith("refs/heads/")) {
      refname.substring(11)
    } else if (refname.startsWith("refs/tags/")) {
      refname.substring(10)
    } else {
      ""
    }
  }
}

object CommitInfo {
  val REPO_TYPE_SVN = "svn"
  val REPO_TYPE_GIT = "git"
}
