/*
 * Holds just the id, activity type and project id of a project activity.
 */
package backlog.domain.model.activity

import backlog.domain.model.project.ProjectId

case class EditMemberProjectFragment(id: ProjectActivityId, activityType: ActivityType, projectId: ProjectId)

object EditMemberProjectFragment {
  /**
   * Builds the fragment from those three fields, as mergeActivity does for each merged activity.
   */
  def apply(projectActivity: ProjectActivity): EditMemberProjectFragment =
    new EditMemberProjectFragment(projectActivity.id, projectActivity.activityType, projectActivity.projectId)
}
