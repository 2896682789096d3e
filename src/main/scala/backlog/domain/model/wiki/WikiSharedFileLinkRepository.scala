/*
 * Asynchronous store for wiki–shared-file links: add saves one, and remove deletes one by its wiki
 * and file id pair.
 */
package backlog.domain.model.wiki

import scala.concurrent.Future
import backlog.domain.model.sharedfile.SharedFileId
import backlog.support.IOContext

trait WikiSharedFileLinkRepository {

  def add(wikiSharedFileLink: WikiSharedFileLink)(implicit io: IOContext): Future[WikiSharedFileLink]

  def remove(wikiId: WikiId, sharedFileId: SharedFileId)(implicit io: IOContext): Future[Unit]

}
