/*
 * A project activity for an issue multi-update, built from an id, a project, content and audit
 * fields; both user ids are optional and default to None, while both timestamps are required.
 */
package backlog.domain.model.activity

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

import java.time.ZonedDateTime

case class ProjectActivityIssueMultiUpdated(id: ProjectActivityId,
                                            projectId: ProjectId,
                                            content: ProjectActivityIssueMultiUpdateContent,
                                            createdUserId: Option[UserId] = None,
                                            created: ZonedDateTime,
                                            updatedUserId: Option[UserId] = None,
                                            updated: ZonedDateTime) extends ProjectActivity {
  type T = ProjectActivityIssueMultiUpdateContent
  /**
   * Fixed rather than passed in, so every instance reports IssueMultiUpdated.
   */
  val activityType: ActivityType.IssueMultiUpdated.type = ActivityType.IssueMultiUpdated
}
