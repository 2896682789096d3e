/*
 * Models a Git push as a project activity, setting the type member T to the push content type and
 * fixing the activity kind to GitPushed.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

/**
 * Creator and updater ids default to None; both timestamps must always be supplied.
 */
case class ProjectActivityGitPushed(id: ProjectActivityId, projectId: ProjectId, content: ProjectActivityGitPushedContent,
                                   createdUserId: Option[UserId] = None, created: ZonedDateTime,
                                   updatedUserId: Option[UserId] = None, updated: ZonedDateTime)
  extends ProjectActivity {
  type T = ProjectActivityGitPushedContent
  val activityType = ActivityType.GitPushed
}
