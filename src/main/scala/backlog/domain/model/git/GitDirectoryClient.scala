/*
 * Synchronous operations that move or delete a project's Git data for a space, licence and acting
 * user.
 */
package backlog.domain.model.git

import backlog.domain.model.licence.Licence
import backlog.domain.model.space.Space
import backlog.domain.model.space.User
import backlog.domain.model.project.Project

trait GitDirectoryClient {
  /**
   * Takes the project before and after modification.
   */
  def moveGit(space: Space, licence: Licence, oldProject: Project, modifiedProject: Project
      , user: User): Int

  def deleteGit(space: Space, licence: Licence, project: Project, user: User): Int
}
