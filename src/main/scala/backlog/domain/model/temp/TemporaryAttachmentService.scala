/*
 * Loads the current user's temporary attachments by id and checks that each belongs to that user
 * before returning them. ownAttachmentsOfIds queries the repository with the user's id, runs
 * authorize on the results inside a Future, and then fails if fewer attachments came back than
 * were requested. An ownership failure is logged and raised as NoSuchElementException, so callers
 * see a foreign attachment the same way as a missing one.
 */
package backlog
package domain.model.temp

import com.typesafe.scalalogging.LazyLogging

import javax.inject.{Inject, Singleton}
import backlog.domain.model.UserContext
import backlog.support.IOContext

import scala.concurrent.{ExecutionContext, Future}

@Singleton
class TemporaryAttachmentService @Inject()
(
  temporaryAttachmentRepository: TemporaryAttachmentRepository
  ) extends LazyLogging {

  def ownAttachmentsOfIds(temporaryAttachmentId: List[TemporaryAttachmentId])
                         (implicit ctx: UserContext, io: IOContext, ec: ExecutionContext): Future[List[TemporaryAttachment]] = {
    temporaryAttachmentRepository.attachmentOfIdsAndUserId(temporaryAttachmentId, ctx.user.id) flatMap { temps =>
      authorize(temps) map { _ =>
        // For example, if ids 1, 2 and 3 are requested and only 1 and 3 return, the sizes 3 and 2
        // differ and the message lists id 2.
        if (temps.size != temporaryAttachmentId.size) {
          throw new NoSuchElementException(s"No such TemporaryAttachment. (id:${temporaryAttachmentId.diff(temps.map(_.id)).mkString(",")})")
        }
        temps
      }
    }
  }

  private def authorize(temp: TemporaryAttachment)(implicit ctx: UserContext): TemporaryAttachment = {
    if (!temp.isOwner(ctx.user.id)) {
      logger.warn(s"\u6a29\u9650\u306e\u306a\u3044\u30e6\u30fc\u30b6\u30fc\u304c\u4e00\u6642\u6dfb\u4ed8\u30d5\u30a1\u30a4\u30eb\u306b\u30a2\u30af\u30bb\u30b9\u3057\u3088\u3046\u3068\u3057\u307e\u3057\u305f\u3002 (user.name:${
        ctx.user.name
      }, id:${
        temp.id
      })")
      throw new NoSuchElementException("")
    }
    temp
  }

  def authorize(temps: Seq[TemporaryAttachment])
               (implicit ctx: UserContext, ec: ExecutionContext): Future[Seq[TemporaryAttachment]] = Future {
    temps.map(authorize(_))
  }

}
