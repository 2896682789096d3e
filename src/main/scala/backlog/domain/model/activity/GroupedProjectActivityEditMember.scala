/*
 * Models a member-edit project activity that has absorbed others. Grouping merges another
 * activity's content into this one's, then rebuilds the record with id, type, users and timestamps
 * copied from whichever of the two becomes root.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

case class GroupedProjectActivityEditMember(id: ProjectActivityId,
                                            projectId: ProjectId,
                                            activityType: ActivityType,
                                            content: ProjectActivityGroupedEditMemberContent,
                                            createdUserId: Option[UserId] = None,
                                            created: ZonedDateTime,
                                            updatedUserId: Option[UserId] = None,
                                            updated: ZonedDateTime)
    extends ProjectActivity {
  type T = ProjectActivityGroupedEditMemberContent
  /**
   * Duplicates are removed, so a project appearing in several grouped entries is listed once.
   */
  override def relatedProjectIds: List[ProjectId] = content.groupedProject.map(_.projectId).distinct.toList
  override def grouping(projectActivity: ProjectActivity): ProjectActivity =
    try {
      // the activity with the larger id becomes the root of the group
      val root = if (id.value > projectActivity.id.value) this else projectActivity
      // Content is this activity's content merged with the argument, whichever is root; e.g. this
      // id 5 with argument id 8 gives id 8 and the argument's timestamps.
      groupedActivity(root, content.mergeActivity(projectActivity))
    } catch {
      // Any failure while merging is rethrown as IllegalStateException naming this id, with the
      // original error kept as its cause.
      case e: Throwable =>
        throw new IllegalStateException(s"グループ化出来ない種別のアクティビティです。(id:$id)", e)
    }
  def groupedActivity(root: ProjectActivity, content: T): GroupedProjectActivityEditMember =
    GroupedProjectActivityEditMember(
        id = root.id,
        projectId = root.projectId,
        activityType = root.activityType,
        content = content,
        createdUserId = root.createdUserId,
        created = root.created,
        updatedUserId = root.updatedUserId,
        updated = root.updated
    )
}
