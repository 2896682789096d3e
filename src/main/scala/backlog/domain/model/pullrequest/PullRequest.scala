/*
 * Models a pull request as an immutable value and builds the records attached to it. The
 * companion's create makes a new open request, and update returns a copy with only the supplied
 * fields changed. addAttachment and addComment build attachment and comment records that carry
 * this request's current id. On a value straight from create, that id is PullRequestId.undefined.
 */
package backlog.domain.model.pullrequest

import backlog.domain.model.git.GitRepositoryId
import java.time.ZonedDateTime
import backlog.domain.model.issue.IssueId
import backlog.domain.model.space.User
import backlog.domain.model.project.ProjectId
import backlog.domain.model.temp.TemporaryAttachment
import backlog.domain.model.time.Now

case class PullRequest(
                        id: PullRequestId,
                        projectId: ProjectId,
                        repositoryId: GitRepositoryId,
                        number: Int,
                        summary: String,
                        description: String,
                        base: String,
                        branch: String,
                        status: PullRequestStatus,
                        assignee: Option[User],
                        issueId: Option[IssueId],
                        mergeCommit: Option[String],
                        baseCommit: Option[String],
                        branchCommit: Option[String],
                        closedAt: Option[ZonedDateTime],
                        mergedAt: Option[ZonedDateTime],
                        createdUser: Option[User],
                        created: ZonedDateTime,
                        updatedUser: Option[User],
                        updated: ZonedDateTime
                        ) {

  /**
   * Gives None when no creating user is recorded, rather than failing.
   */
  def createdUserId = createdUser.map(_.id)

  def updatedUserId = updatedUser.map(_.id)

  /**
   * Joins the given keys with this request's number, for example projectKey "PRJ", repoName "app"
   * and number 12 give "PRJ/app#12".
   */
  def key(projectKey: String, repoName: String) = projectKey + "/" + repoName + "#" + number

  /**
   * An outer None keeps the current value. For assignee and issueId, Some(None) clears the field
   * and Some(Some(x)) sets it. updatedUser is always replaced, even by None. The updated default
   * is read anew at each call.
   */
  def update(
              summary: Option[String],
              description: Option[String],
              assignee: Option[Option[User]],
              issueId: Option[Option[IssueId]],
              updatedUser: Option[User],
              updated: ZonedDateTime = Now.zonedDateTime): PullRequest = copy(
    summary = summary.getOrElse(this.summary),
    description = description.getOrElse(this.description),
    assignee = assignee.getOrElse(this.assignee),
    issueId = issueId.getOrElse(this.issueId),
    updatedUser = updatedUser,
    updated = updated
  )

  /**
   * The attachment is tied to this request's id, with the creation time defaulting to the current
   * moment.
   */
  def addAttachment(temporaryAttachment: TemporaryAttachment, path: Option[String], createdUser: Option[User], created: ZonedDateTime = Now.zonedDateTime): PullRequestAttachment =
    PullRequestAttachment.create(id, temporaryAttachment, path, createdUser, created)

  /**
   * Each attachment becomes one add-attachment changelog entry on the new comment, in list order.
   * An empty list gives a comment with an empty changelog.
   */
  def addComment(content: String, attachments: List[PullRequestAttachment], createdUser: Option[User]): PullRequestComment = {
    val attachmentChangelog = attachments.map(PullRequestChangelog.addAttachment)
    PullRequestComment.create(id, content = content, changelog = attachmentChangelog, createdUser = createdUser)
  }
}

object PullRequest {

  /**
   * Status is always Open and the id undefined. updatedUser and updated copy the creator and
   * creation time, so a new request reads as never edited.
   */
  def create(
              projectId: ProjectId,
              repositoryId: GitRepositoryId,
              number: Int,
              summary: String,
              description: String,
              base: String,
              branch: String,
              assignee: Option[User] = None,
              issueId: Option[IssueId] = None,
              mergeCommit: Option[String] = None,
              baseCommit: Option[String] = None,
              branchCommit: Option[String] = None,
              closedAt: Option[ZonedDateTime] = None,
              mergedAt: Option[ZonedDateTime] = None,
              createdUser: Option[User],
              created: ZonedDateTime = Now.zonedDateTime) = new PullRequest(
    id = PullRequestId.undefined,
    projectId = projectId,
    repositoryId = repositoryId,
    number = number,
    summary = summary,
    description = description,
    base = base,
    branch = branch,
    status = PullRequestStatus.Open,
    assignee = assignee,
    issueId = issueId,
    mergeCommit = mergeCommit,
    baseCommit = baseCommit,
    branchCommit = branchCommit,
    closedAt = closedAt,
    mergedAt = mergedAt,
    createdUser = createdUser,
    created = created,
    updatedUser = createdUser,
    updated = created
  )
}
