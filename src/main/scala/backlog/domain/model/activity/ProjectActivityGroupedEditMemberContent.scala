/*
 * Member-edit content that also collects the projects of merged activities, and mergeActivity
 * returns an updated copy while leaving this value unchanged.
 */
package backlog.domain.model.activity

import backlog.domain.model.space.UserId

case class ProjectActivityGroupedEditMemberContent(
  users: Seq[ProjectMemberSnapshot],
  groupProjectActivities: Seq[ProjectActivityFragment],
  groupedProject: Seq[EditMemberProjectFragment],
  comment: Option[String]
) extends ProjectActivityContent {
  override def editMemberIds: Seq[UserId] = users.map(_.id)

  /**
   * Appends at the end, so groupedProject keeps merge order and keeps repeats, while users,
   * groupProjectActivities and comment carry over unchanged.
   */
  def mergeActivity(projectActivity: ProjectActivity): ProjectActivityGroupedEditMemberContent = {
    copy(
      groupedProject = groupedProject :+ EditMemberProjectFragment(projectActivity)
    )
  }
}
