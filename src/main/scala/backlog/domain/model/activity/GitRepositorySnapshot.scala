/*
 * Holds a Git repository's id, name and optional description as a plain value.
 */
package backlog.domain.model.activity

import backlog.domain.model.git.{GitRepository, GitRepositoryId}

case class GitRepositorySnapshot(
    id: GitRepositoryId,
    name: String,
    description: Option[String])

object GitRepositorySnapshot {
  /**
   * Overloads the generated apply to copy these three fields from a GitRepository.
   */
  def apply(gitRepository: GitRepository): GitRepositorySnapshot =
    GitRepositorySnapshot(id = gitRepository.id,
                          name = gitRepository.name,
                          description = gitRepository.description)
}
