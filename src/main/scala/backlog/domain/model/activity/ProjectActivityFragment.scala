/*
 * Pairs a project activity's id with its type as an immutable value.
 */
package backlog.domain.model.activity

case class ProjectActivityFragment(
  id: ProjectActivityId,
  activityType: ActivityType)
