/*
 * Member-edit content of a project activity, which yields the edited user ids and reports whether
 * an activity id belongs to its group.
 */
package backlog.domain.model.activity

import backlog.domain.model.space.UserId

case class ProjectActivityEditMemberContent(
  users: Seq[ProjectMemberSnapshot],
  groupProjectActivities: Seq[ProjectActivityFragment],
  comment: Option[String]
) extends ProjectActivityContent {
  override def editMemberIds: Seq[UserId] = users.map(_.id)

  /**
   * True when any grouped fragment has this id, so an empty group always gives false.
   */
  override def isGrouping(id: ProjectActivityId): Boolean = {
    groupProjectActivities.exists(_.id == id)
  }
}
