/*
 * Models a comment on a pull request that may be anchored to a file path, position and old or new
 * blob ids, and that carries changelog entries alongside its text. The companion's create builds
 * every new comment: it sets the undefined id and makes the creator the first updater, and three
 * helpers turn pull request events into comments. update returns a changed copy, and canUpdate
 * limits edits to the creator.
 */
package backlog.domain.model.pullrequest

import java.time.ZonedDateTime
import backlog.domain.model.Entity
import backlog.domain.model.space.{User, UserId}
import backlog.domain.model.time.Now

case class PullRequestComment(
    id: PullRequestCommentId,
    pullRequestId: PullRequestId,
    oldBlobId: Option[String],
    newBlobId: Option[String],
    filePath: Option[String],
    position: Option[Int],
    content: String,
    changelog: Seq[PullRequestChangelog],
    createdUser: Option[User],
    created: ZonedDateTime,
    updatedUserId: Option[UserId],
    updated: ZonedDateTime) extends Entity[PullRequestCommentId] {
  def createdUserId = createdUser.map(_.id)

  def update(content: String, updatedUserId: UserId) = {
    // Returns a copy: id, created and createdUser stay, while updated is reset to the current time
    // from Now.
    copy(content = content, updatedUserId = Some(updatedUserId), updated = Now.zonedDateTime)
  }

  def canUpdate(userId: UserId): Boolean = {
    // False whenever createdUser is None, so a comment without a creator is editable by no one.
    createdUserId.contains(userId)
  }
}

object PullRequestComment {
  def create(pullRequestId: PullRequestId,
             oldBlobId: Option[String] = None,
             newBlobId: Option[String] = None,
             filePath: Option[String] = None,
             position: Option[Int] = None,
             content: String,
             changelog: Seq[PullRequestChangelog] = Nil,
             createdUser: Option[User],
             created: ZonedDateTime = Now.zonedDateTime) = {
    // The id stays undefined until the repository's add persists the comment; updated equals
    // created, so both timestamps match at creation.
    new PullRequestComment(
      id = PullRequestCommentId.undefined,
      pullRequestId = pullRequestId,
      oldBlobId = oldBlobId,
      newBlobId = newBlobId,
      filePath = filePath,
      position = position,
      content = content,
      changelog = changelog,
      createdUser = createdUser,
      created = created,
      updatedUserId = createdUser.map(_.id),
      updated = created
    )
  }

  def pullRequestCreatedComment(pullRequest: PullRequest) = {
    val changelog = PullRequestChangelog.notifyPullRequestCreated()
    create(pullRequest.id, content = "", changelog = List(changelog), createdUser = pullRequest.createdUser)
  }

  def pullRequestUpdatedComment(oldPullRequest: PullRequest, oldIssueKey: Option[String],
                                updatedPullRequest: PullRequest, updatedIssueKey: Option[String],
                                commentContent: Option[String]) = {
    val changelog = PullRequestChangelog.pullRequestUpdated(oldPullRequest, oldIssueKey, updatedPullRequest, updatedIssueKey)
    // Missing content becomes "" and the author is the pull request's updatedUser.
    create(updatedPullRequest.id, content = commentContent.getOrElse(""), changelog = changelog, createdUser = updatedPullRequest.updatedUser)
  }

  def attachmentDeletedComment(pullRequest: PullRequest, attachment: PullRequestAttachment, createdUser: Option[User]) = {
    val changelog = PullRequestChangelog.deleteAttachment(attachment)
    create(pullRequest.id, content = "", changelog = List(changelog), createdUser = createdUser)
  }
}
