/*
 * Declares asynchronous storage of a wiki's tag links: listing them, adding one, and removing all
 * of them.
 */
package backlog.domain.model.wiki

import backlog.support.IOContext

import scala.concurrent.Future

trait TagLinkRepository {
  def allTagLinkOfWiki(wikiId: WikiId)(implicit io: IOContext): Future[List[TagLink]]

  def addTagLink(tagLink: TagLink)(implicit io: IOContext): Future[TagLink]

  def removeTagLinksOfWiki(wikiId: WikiId)(implicit io: IOContext): Future[Unit]
}
