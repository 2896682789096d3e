/*
 * Turns a member-editing project activity into its grouped form. It keeps this activity's identity
 * and audit fields and replaces its content with grouped content.
 */
package backlog.domain.model.activity

trait ProjectActivityEditMember extends ProjectActivity {
  type T = ProjectActivityEditMemberContent

  override def toGrouping: ProjectActivity = {
    // The grouped list starts with one fragment, which wraps this activity itself.
    val newContent = ProjectActivityGroupedEditMemberContent(
      users = content.users,
      groupProjectActivities = content.groupProjectActivities,
      groupedProject = List(EditMemberProjectFragment(this)),
      comment = content.comment
    )
    groupedActivity(newContent)
  }

  /**
   * Every field except content is copied unchanged from this activity.
   */
  def groupedActivity(content: ProjectActivityGroupedEditMemberContent): GroupedProjectActivityEditMember = {
    GroupedProjectActivityEditMember(
      id = id,
      projectId = projectId,
      activityType = activityType,
      content = content,
      createdUserId = createdUserId,
      created = created,
      updatedUserId = updatedUserId,
      updated = updated
    )
  }
}
