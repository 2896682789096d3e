/*
 * Declares an asynchronous lookup of a project's theme, yielding None when no theme is found.
 */
package backlog.domain.model.project

import backlog.support.IOContext
import scala.concurrent.Future

trait ProjectThemeRepository {
  def optProjectThemeOfProject(projectId: ProjectId)(implicit io: IOContext): Future[Option[ProjectTheme]]
}
