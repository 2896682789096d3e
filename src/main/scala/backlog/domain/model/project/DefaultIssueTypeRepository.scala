/*
 * Repository contract that asynchronously returns all default issue types for one Language.
 */
package backlog.domain.model.project

import backlog.domain.model.space.Language
import backlog.support.IOContext

import scala.concurrent.Future

trait DefaultIssueTypeRepository {
  def allDefaultIssueTypeOfLang(lang: Language)(implicit io: IOContext): Future[List[DefaultIssueType]]
}
