/*
 * Describes a file attached to a pull request, built from a temporary upload. The factory copies
 * the upload's name and size, leaves the id undefined, and records the creator as the first
 * updater. The size also counts toward disk usage.
 */
package backlog
package domain.model.pullrequest

import java.time.ZonedDateTime
import backlog.domain.model.Entity
import backlog.domain.model.space.{ User, UserId, UseDisk }
import backlog.domain.model.temp.TemporaryAttachment
import backlog.domain.model.time.Now
import backlog.support.FileLike

/**
 * オブジェクトの作成
 */
object PullRequestAttachment {

  def create(pullRequestId: PullRequestId,
             temporaryAttachment: TemporaryAttachment,
             path: Option[String] = None,
             createdUser: Option[User],
             created: ZonedDateTime = Now.zonedDateTime): PullRequestAttachment = {
    // Because one created time is used, created and updated start equal, and updatedUserId is None
    // whenever createdUser is None.
    PullRequestAttachment(
      id = PullRequestAttachmentId.undefined,
      pullRequestId = pullRequestId,
      name = temporaryAttachment.name,
      size = temporaryAttachment.size,
      path = path,
      createdUser = createdUser,
      created = created,
      updatedUserId = createdUser.map(_.id),
      updated = created
    )
  }
}

case class PullRequestAttachment(id: PullRequestAttachmentId,
                                 pullRequestId: PullRequestId,
                                 name: String,
                                 size: Int,
                                 path: Option[String] = None,
                                 createdUser: Option[User],
                                 created: ZonedDateTime,
                                 updatedUserId: Option[UserId],
                                 updated: ZonedDateTime) extends Entity[PullRequestAttachmentId] with FileLike with UseDisk {

  /**
   * Widens the Int size to Long so it can be added to disk usage totals.
   */
  override val useSize: Long = size
}
