/*
 * Models the creation of a Git repository as a project activity, with T set to its content type so
 * the content field is typed to match.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

/**
 * User ids default to None, while created and updated timestamps have no default and must be
 * given.
 */
case class ProjectActivityGitRepositoryCreated(id: ProjectActivityId, projectId: ProjectId, content: ProjectActivityGitRepositoryCreatedContent,
                                               createdUserId: Option[UserId] = None, created: ZonedDateTime,
                                               updatedUserId: Option[UserId] = None, updated: ZonedDateTime)
  extends ProjectActivity {
  type T = ProjectActivityGitRepositoryCreatedContent
  /**
   * Fixed per class, so the kind always matches T.
   */
  val activityType = ActivityType.GitRepositoryCreated
}
