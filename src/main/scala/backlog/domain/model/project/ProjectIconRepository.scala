/*
 * Loads a project's icon asynchronously as a String, InputStream and Long.
 */
package backlog.domain.model.project

import java.io.InputStream

import scala.concurrent.Future

trait ProjectIconRepository {

  def iconOfProject(project: Project): Future[(String, InputStream, Long)]

}
