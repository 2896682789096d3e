/*
 * Wraps an Int as a pull request attachment identifier and provides a shared undefined marker.
 */
package backlog
package domain.model.pullrequest

import backlog.domain.model.{ Identifier, Undefined }

/**
 * オブジェクトの生成
 */
object PullRequestAttachmentId {
  /**
   * This -1 id with the Undefined trait marks attachments not yet given a real id.
   */
  val undefined: PullRequestAttachmentId with Undefined = new PullRequestAttachmentId(-1) with Undefined

  def apply(value: Int): PullRequestAttachmentId = new PullRequestAttachmentId(value)
}

class PullRequestAttachmentId(x: Int) extends Identifier[Int] {
  def value: Int = x
}
