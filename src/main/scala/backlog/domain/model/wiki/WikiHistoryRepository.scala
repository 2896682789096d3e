/*
 * Declares asynchronous access to wiki version history: a paged listing per wiki, a count per wiki
 * and adding one entry, each needing an implicit IOContext.
 */
package backlog
package domain.model.wiki

import scala.concurrent.Future

import backlog.support.{ IOContext, Pagination }

trait WikiHistoryRepository {
  def allHistoryOfWiki(wikiId: WikiId, pagination: Pagination)(implicit io: IOContext): Future[List[WikiHistory]]

  def countOfWiki(wikiId: WikiId)(implicit io: IOContext): Future[Int]

  def add(wikiHistory: WikiHistory)(implicit io: IOContext): Future[WikiHistory]

}
