/*
 * Captures an IssueType's id, owning project, name, display order and color in a separate
 * activity-model value.
 */
package backlog.domain.model.activity

import backlog.domain.model.project.{IssueType, IssueTypeId, ProjectId}

case class IssueTypeSnapshot(
    id: IssueTypeId,
    projectId: ProjectId,
    name: String,
    displayOrder: Option[Int],
    color: String
)

object IssueTypeSnapshot {
  /**
   * Overloads the case-class apply, mapping fields one to one.
   */
  def apply(issueType: IssueType): IssueTypeSnapshot =
    IssueTypeSnapshot(
      issueType.id,
      issueType.projectId,
      issueType.name,
      issueType.displayOrder,
      issueType.color
    )
}
