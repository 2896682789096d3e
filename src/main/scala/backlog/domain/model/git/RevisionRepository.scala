/*
 * Declares asynchronous lookups of a git repository's revisions, each run under an implicit IO
 * context.
 */
package backlog.domain.model.git

import scala.concurrent.Future
import backlog.support.IOContext

trait RevisionRepository {

  def optLatestRevision(repositoryId: GitRepositoryId)(implicit io: IOContext): Future[Option[Revision]]

  def latestRevisions(repositoryId: GitRepositoryId, count: Int)(implicit io: IOContext): Future[List[Revision]]

}
