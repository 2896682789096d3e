/*
 * Groups the directory-level SVN operations: renaming between an old and a modified project, and
 * deleting a project's directory. Each takes the space, licence and acting user, and returns an
 * Int synchronously rather than a Future.
 */
package backlog.domain.model.subversion

import backlog.domain.model.licence.Licence
import backlog.domain.model.project.Project
import backlog.domain.model.space.{Space, User}

trait SubversionDirectoryClient {

  /**
   * Renames SVN repository directory.
   */
  def moveSVN(space: Space,
              licence: Licence,
              oldProject: Project,
              modifiedProject: Project,
              user: User): Int

  /**
   * Delete SVN repository directory.
   */
  def deleteSVN(space: Space,
                licence: Licence,
                project: Project,
                user: User): Int
}
