/*
 * Turns an issue changelog entry into a flat Change record with string old and new values, tagged
 * custom or standard depending on whether the changelog concerns a custom field.
 */
package backlog.domain.model.activity

import backlog.domain.model.issue.Changelog
import backlog.domain.model.project.{Priority, Resolution, Status}

case class Change(field: String, newValue: String, oldValue: String, fieldType: String)

object Change {
  val CHANGE_TYPE_STANDARD = "standard"
  val CHANGE_TYPE_CUSTOM = "custom"

  /**
   * Each side of the change passes through translateValue separately, so an absent old or new
   * value becomes an empty string.
   */
  def apply(changelog: Changelog): Change = {
    new Change(
      changelog.field,
      translateValue(changelog.field, changelog.newValue),
      translateValue(changelog.field, changelog.originalValue),
      if (changelog.isCustomFieldChange()) CHANGE_TYPE_CUSTOM else CHANGE_TYPE_STANDARD
    )
  }

  // Status, priority and resolution values are stored by id rather than by name
  private def translateValue(field: String, value: Option[String]): String = field match {
    // The name is resolved with nameOf and replaced by that object's id as text.
    case Changelog.fieldStatus =>
      value.map(Status.nameOf(_).id.toString).getOrElse("")
    case Changelog.fieldPriority =>
      value.map(Priority.nameOf(_).id.toString).getOrElse("")
    case Changelog.fieldResolution =>
      value.map(Resolution.nameOf(_).id.toString).getOrElse("")
    // Every other field, custom ones included, keeps its raw value.
    case _ =>
      value.getOrElse("")
  }
}
