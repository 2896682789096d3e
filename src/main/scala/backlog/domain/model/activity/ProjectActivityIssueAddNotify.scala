/*
 * Defines an immutable ProjectActivity record whose content is ProjectActivityIssueContent and
 * whose activityType is always ActivityType.IssueAddNotify.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

/**
 * The defaulted user ids sit before the required timestamps, so a caller that omits either id must
 * pass the later arguments by name.
 */
case class ProjectActivityIssueAddNotify(id:            ProjectActivityId,
                                         projectId:     ProjectId,
                                         content:       ProjectActivityIssueContent,
                                         createdUserId: Option[UserId] = None,
                                         created:       ZonedDateTime,
                                         updatedUserId: Option[UserId] = None,
                                         updated:       ZonedDateTime) extends ProjectActivity {
  type T = ProjectActivityIssueContent
  val activityType = ActivityType.IssueAddNotify
}
