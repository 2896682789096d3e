/*
 * Activity payload recording a created git repository as one repository snapshot.
 */
package backlog.domain.model.activity

case class ProjectActivityGitRepositoryCreatedContent(repository: GitRepositorySnapshot) extends ProjectActivityContent
