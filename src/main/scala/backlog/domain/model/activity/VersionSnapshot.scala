/*
 * Captures a project Version's identity, dates, ordering and archived flag in a separate
 * activity-model value built from a Version.
 */
package backlog.domain.model.activity

import backlog.domain.model.project.{ProjectId, Version, VersionId}

import java.time.LocalDate

case class VersionSnapshot(
    id: VersionId,
    projectId: ProjectId,
    name: String,
    description: Option[String],
    startDate: Option[LocalDate],
    releaseDueDate: Option[LocalDate],
    displayOrder: Option[Int],
    archived: Option[Boolean]
)

object VersionSnapshot {
  /**
   * Wraps archived in Some, so this apply never leaves it None.
   */
  def apply(version: Version): VersionSnapshot =
    VersionSnapshot(
      version.id,
      version.projectId,
      version.name,
      version.description,
      version.startDate,
      version.releaseDueDate,
      version.displayOrder,
      Some(version.archived)
    )
}
