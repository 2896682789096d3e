/*
 * Declares asynchronous storage operations for wiki attachments: lookups by wiki and id, by name
 * or for a whole wiki, raw byte content, counting, adding and removing. Every method returns a
 * Future and needs an implicit IOContext in scope.
 */
package backlog
package domain.model.wiki

import scala.concurrent.Future
import support.IOContext

trait WikiAttachmentRepository {
  def attachmentOfId(wikiId: WikiId, attachmentId: WikiAttachmentId)(implicit io: IOContext): Future[WikiAttachment]

  def attachmentOfIds(wikiId: WikiId, ids: Seq[WikiAttachmentId])(implicit io: IOContext): Future[List[WikiAttachment]]

  def attachmentOfWikiIdAndName(wikiId: WikiId, name: String)(implicit io: IOContext): Future[WikiAttachment]

  def allAttachmentOfWiki(wikiId: WikiId)(implicit io: IOContext): Future[List[WikiAttachment]]

  /**
   * Content is fetched by attachment id alone, with no wiki id.
   */
  def contentOfId(attachmentId: WikiAttachmentId)(implicit io: IOContext): Future[Array[Byte]]

  def countAttachmentOfWiki(wikiId: WikiId)(implicit io: IOContext): Future[Int]

  /**
   * The bytes travel as an Option, apart from the attachment record.
   */
  def add(wikiAttachment: WikiAttachment, content: Option[Array[Byte]])(implicit io: IOContext): Future[WikiAttachment]

  def remove(wikiAttachmentId: WikiAttachmentId)(implicit io: IOContext): Future[Unit]

  def attachmentIdsOfIds(attachmentIds: Seq[WikiAttachmentId])(implicit io: IOContext): Future[List[WikiAttachmentId]]

}
