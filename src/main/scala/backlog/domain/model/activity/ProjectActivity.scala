/*
 * Turns domain events on issues, wikis, shared files, repositories, pull requests, versions,
 * members and groups into project activity records, then merges neighbouring activities that may
 * be shown as one. The trait holds the common shape: id, project, activity type, typed content,
 * and who created or updated the record and when. Each factory in the companion picks which user
 * and timestamp stand for the event, and always sets the id to ProjectActivityId.undefined. For
 * update events, a diff of the text is stored only when DiffSupport.diff returns a non-empty
 * result. The companion's grouping walks a list in order and calls the trait's grouping hooks to
 * fold runs of related activities together.
 */
package backlog.domain.model.activity

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.git.GitRepository
import backlog.domain.model.group.Group
import backlog.domain.model.issue.{ Attachment, Comment, Issue }
import backlog.domain.model.project.{ Version, ProjectId }
import backlog.domain.model.pullrequest.{ PullRequestComment, PullRequest }
import backlog.domain.model.sharedfile.SharedFile
import backlog.domain.model.space.{ UserId, User }
import backlog.domain.model.time.Now
import backlog.domain.model.wiki.{ WikiAttachment, Wiki }
import backlog.support.DiffSupport

/**
 * Represents a single activity.
 */
trait ProjectActivity extends Entity[ProjectActivityId] {

  /**
   * Each subtype fixes its own content type here, which keeps content typed per activity kind
   * while canGrouping(other) calls isGrouping on it through the common bound.
   */
  type T <: ProjectActivityContent

  val id: ProjectActivityId
  val projectId: ProjectId
  val activityType: ActivityType
  val content: T
  val createdUserId: Option[UserId]
  val created: ZonedDateTime
  val updatedUserId: Option[UserId]
  val updated: ZonedDateTime

  /**
   * This check depends only on the activity type, not the content. The companion's grouping uses
   * it to decide whether an activity may start or join a merged run.
   */
  def canGrouping: Boolean = activityType.canGrouping

  def relatedProjectIds: List[ProjectId] = List(projectId)

  /**
   * Both sides are checked, so the result is the same whichever activity's content names the
   * other's id. The types must also accept each other. For example, if a's content names b.id and
   * b's names nothing, a.canGrouping(b) and b.canGrouping(a) both rest only on the type check.
   */
  def canGrouping(other: ProjectActivity): Boolean = activityType.canGrouping(other.activityType) && (content.isGrouping(other.id) || other.content.isGrouping(id))

  /**
   * The companion's grouping calls this on every activity whose canGrouping is true. Any type that
   * reports canGrouping must therefore override it, or the fold throws
   * UnsupportedOperationException.
   */
  def toGrouping: ProjectActivity = throw new UnsupportedOperationException

  /**
   * The companion's grouping calls this on the last accumulated activity, passing the incoming
   * one, whenever canGrouping(other) held. Such types must override it, or the fold throws.
   */
  def grouping(projectActivity: ProjectActivity): ProjectActivity = throw new UnsupportedOperationException

}

object ProjectActivity {

  /**
   * Creation is the only event here, so the issue's creator and creation time fill both the
   * created and updated fields.
   */
  def issueCreated(issue: Issue, attachments: Seq[Attachment]): ProjectActivityIssueCreated = {
    ProjectActivityIssueCreated(
      id = ProjectActivityId.undefined,
      projectId = issue.projectId,
      content = ProjectActivityIssueCreatedContent(issue, attachments),
      createdUserId = issue.createdUserId,
      created = issue.created,
      updatedUserId = issue.createdUserId,
      updated = issue.created
    )
  }

  def issueUpdated(oldIssue: Issue, updatedIssue: Issue, comment: Option[Comment], attachments: Seq[Attachment]): ProjectActivityIssueUpdated = {
    // The updated text is passed first and the old text second. An empty diff becomes None, so a
    // description edit is recorded only when the diff produced text.
    val diffDescription = DiffSupport.diff(updatedIssue.description, oldIssue.description)
    val diff = if (diffDescription.isEmpty) None else Some(diffDescription)

    // The record is attributed to the issue's last updater and update time, not to its creator.
    ProjectActivityIssueUpdated(
      id = ProjectActivityId.undefined,
      projectId = updatedIssue.projectId,
      content = ProjectActivityIssueContent(updatedIssue, comment, attachments, Seq.empty, diff),
      createdUserId = updatedIssue.updatedUserId,
      created = updatedIssue.updated,
      updatedUserId = updatedIssue.updatedUserId,
      updated = updatedIssue.updated
    )
  }

  /**
   * This uses the same activity type as a normal issue update but carries only the linked shared
   * files, with no comment, attachments or diff.
   */
  def issueLinkedSharedFile(updatedIssue: Issue, sharedFiles: Seq[SharedFile]): ProjectActivityIssueUpdated = {
    ProjectActivityIssueUpdated(
      id = ProjectActivityId.undefined,
      projectId = updatedIssue.projectId,
      content = ProjectActivityIssueContent(updatedIssue, None, Seq.empty, sharedFiles, None),
      createdUserId = updatedIssue.updatedUserId,
      created = updatedIssue.updated,
      updatedUserId = updatedIssue.updatedUserId,
      updated = updatedIssue.updated
    )
  }

  /**
   * The timestamp and user come from the comment, so the activity dates from when the comment was
   * made, not from the issue's own times.
   */
  def issueCommented(issue: Issue, attachments: Seq[Attachment], comment: Comment): ProjectActivityIssueCommented = {
    ProjectActivityIssueCommented(
      id = ProjectActivityId.undefined,
      projectId = issue.projectId,
      content = ProjectActivityIssueContent(issue, Some(comment), attachments, Seq.empty, None),
      createdUserId = comment.createdUserId,
      created = comment.created,
      updatedUserId = comment.createdUserId,
      updated = comment.created
    )
  }

  /**
   * The default for created is evaluated on each call that omits it, so two such calls get
   * separate current times.
   */
  def issueDeleted(issue: Issue, createdUserId: Option[UserId], created: ZonedDateTime = Now.zonedDateTime): ProjectActivityIssueDeleted = {
    ProjectActivityIssueDeleted(
      id = ProjectActivityId.undefined,
      projectId = issue.projectId,
      content = ProjectActivityIssueDeletedContent(issue),
      createdUserId = createdUserId,
      created = created,
      updatedUserId = createdUserId,
      updated = created
    )
  }

  /**
   * Missing wiki content is stored as an empty string. The user is taken from wiki.updatedUserId,
   * but the time from wiki.created.
   */
  def wikiCreated(wiki: Wiki): ProjectActivityWikiCreated = {
    ProjectActivityWikiCreated(
      id = ProjectActivityId.undefined,
      projectId = wiki.projectId,
      content = ProjectActivityWikiContent(wiki.id, wiki.name, wiki.content.getOrElse(""), None, None, Seq.empty, Seq.empty),
      createdUserId = wiki.updatedUserId,
      created = wiki.created,
      updatedUserId = wiki.updatedUserId,
      updated = wiki.created
    )
  }

  def wikiUpdated(wiki: Wiki, oldWiki: Wiki, version: Int): ProjectActivityWikiUpdated = {
    // Absent content on either side counts as empty text. A wiki gaining its first content
    // therefore diffs against an empty string instead of failing.
    val diffContent = DiffSupport.diff(wiki.content.getOrElse(""), oldWiki.content.getOrElse(""))
    val diff = if (diffContent.isEmpty) None else Option(diffContent)

    // The caller-supplied version number is stored as Some. Create, attachment and delete
    // activities leave it None.
    ProjectActivityWikiUpdated(
      id = ProjectActivityId.undefined,
      projectId = wiki.projectId,
      content = ProjectActivityWikiContent(wiki.id, wiki.name, wiki.content.getOrElse(""), diff, Option(version), Seq.empty, Seq.empty),
      createdUserId = wiki.updatedUserId,
      created = wiki.updated,
      updatedUserId = wiki.updatedUserId,
      updated = wiki.updated
    )
  }

  /**
   * Adding an attachment is recorded as a wiki update holding one attachment snapshot, with no
   * diff or version, and is stamped with the wiki's update time.
   */
  def wikiAttachmentCreated(wikiAttachment: WikiAttachment, wiki: Wiki): ProjectActivityWikiUpdated = {
    val attachments = List(WikiAttachmentSnapshot(wikiAttachment))
    ProjectActivityWikiUpdated(
      id = ProjectActivityId.undefined,
      projectId = wiki.projectId,
      content = ProjectActivityWikiContent(wiki.id, wiki.name, wiki.content.getOrElse(""), None, None, attachments, Seq.empty),
      createdUserId = wiki.updatedUserId,
      created = wiki.updated,
      updatedUserId = wiki.updatedUserId,
      updated = wiki.updated
    )
  }

  /**
   * The deletion is stamped with the current time, because a deleted wiki supplies no timestamp
   * for the event.
   */
  def wikiDeleted(wiki: Wiki, createdUserId: Option[UserId]): ProjectActivityWikiDeleted = {
    val content = ProjectActivityWikiContent(wiki.id, wiki.name, wiki.content.getOrElse(""), None, None, Seq.empty, Seq.empty)
    val now = Now.zonedDateTime
    ProjectActivityWikiDeleted(
      id = ProjectActivityId.undefined,
      projectId = wiki.projectId,
      content = content,
      createdUserId = createdUserId,
      created = now,
      updatedUserId = createdUserId,
      updated = now
    )
  }

  /**
   * A shared file with no size is stored with size 0.
   */
  def fileAdded(sharedFile: SharedFile): ProjectActivityFileAdded = {
    ProjectActivityFileAdded(
      id = ProjectActivityId.undefined,
      projectId = sharedFile.projectId,
      content = ProjectActivityFileContent(sharedFile.id, sharedFile.dir, sharedFile.name, sharedFile.size.getOrElse(0L)),
      createdUserId = sharedFile.createdUserId,
      created = sharedFile.created,
      updatedUserId = sharedFile.createdUserId,
      updated = sharedFile.created
    )
  }

  /**
   * This builds the same content and attribution as fileAdded, including the creator and creation
   * time; only the wrapper type differs.
   */
  def fileUpdated(sharedFile: SharedFile): ProjectActivityFileUpdated = {
    ProjectActivityFileUpdated(
      id = ProjectActivityId.undefined,
      projectId = sharedFile.projectId,
      content = ProjectActivityFileContent(sharedFile.id, sharedFile.dir, sharedFile.name, sharedFile.size.getOrElse(0L)),
      createdUserId = sharedFile.createdUserId,
      created = sharedFile.created,
      updatedUserId = sharedFile.createdUserId,
      updated = sharedFile.created
    )
  }

  /**
   * This builds the same content and attribution as fileAdded; only the wrapper type differs.
   */
  def fileDeleted(sharedFile: SharedFile): ProjectActivityFileDeleted = {
    ProjectActivityFileDeleted(
      id = ProjectActivityId.undefined,
      projectId = sharedFile.projectId,
      content = ProjectActivityFileContent(sharedFile.id, sharedFile.dir, sharedFile.name, sharedFile.size.getOrElse(0L)),
      createdUserId = sharedFile.createdUserId,
      created = sharedFile.created,
      updatedUserId = sharedFile.createdUserId,
      updated = sharedFile.created
    )
  }

  /**
   * Nothing is derived here. The revision, message, user and time all come from the caller, and
   * the user and time fill both the created and updated fields.
   */
  def svnCommitted(projectId: ProjectId, rev: Int, comment: String, createdUserId: Option[UserId], created: ZonedDateTime): ProjectActivitySVNCommitted = {
    ProjectActivitySVNCommitted(
      id = ProjectActivityId.undefined,
      projectId = projectId,
      content = ProjectActivitySVNContent(rev, comment),
      createdUserId = createdUserId,
      created = created,
      updatedUserId = createdUserId,
      updated = created
    )
  }

  /**
   * The push details go into the content unchanged. The declared revisionCount is stored as given,
   * with no check against revisions.size.
   */
  def gitPushed(projectId: ProjectId, changeType: String, ref: String, repository: GitRepositorySnapshot, revisionCount: Int, revisionType: String, revisions: Seq[Revision], createdUserId: Option[UserId], created: ZonedDateTime): ProjectActivityGitPushed =
    ProjectActivityGitPushed(
      id = ProjectActivityId.undefined,
      projectId = projectId,
      content = ProjectActivityGitPushedContent(changeType, ref, repository, revisionCount, revisionType, revisions),
      createdUserId = createdUserId,
      created = created,
      updatedUserId = createdUserId,
      updated = created
    )

  def gitRepositoryCreated(projectId: ProjectId, repository: GitRepositorySnapshot, createdUserId: Option[UserId], created: ZonedDateTime): ProjectActivityGitRepositoryCreated = {
    ProjectActivityGitRepositoryCreated(
      id = ProjectActivityId.undefined,
      projectId = projectId,
      content = ProjectActivityGitRepositoryCreatedContent(repository),
      createdUserId = createdUserId,
      created = created,
      updatedUserId = createdUserId,
      updated = created
    )
  }

  /**
   * The updater and update time of the batch also serve as the creation fields. txId and the link
   * and change lists go into the content as passed.
   */
  def issueMultiUpdated(projectId: ProjectId, txId: Long, comment: String, link: Seq[MultiUpdateLink], changes: Seq[MultiUpdateChange], updatedUserId: Option[UserId], updated: ZonedDateTime): ProjectActivityIssueMultiUpdated = {
    ProjectActivityIssueMultiUpdated(
      id = ProjectActivityId.undefined,
      projectId = projectId,
      content = ProjectActivityIssueMultiUpdateContent(txId, comment, link, changes),
      createdUserId = updatedUserId,
      created = updated,
      updatedUserId = updatedUserId,
      updated = updated
    )
  }

  /**
   * The comment parameter has a default but comes before createdUserId. A caller that omits the
   * comment must therefore name createdUserId.
   */
  def projectUserAdded(projectId: ProjectId, addedMembers: Seq[User], comment: Option[String] = None, createdUserId: Option[UserId]): ProjectActivityProjectUserAdded = {
    val now = Now.zonedDateTime
    ProjectActivityProjectUserAdded(
      id = ProjectActivityId.undefined,
      projectId = projectId,
      content = ProjectActivityEditMemberContent(addedMembers.map(ProjectMemberSnapshot.apply), Seq.empty, comment),
      createdUserId = createdUserId,
      created = now,
      updatedUserId = createdUserId,
      updated = now
    )
  }

  /**
   * Removed users go into the same content type as added members, in the first list, with an empty
   * second list and no comment. The activity type alone tells the two events apart.
   */
  def projectUserDeleted(projectId: ProjectId, deletedMember: Seq[User], createdUserId: Option[UserId]): ProjectActivityProjectUserDeleted = {
    val now = Now.zonedDateTime
    ProjectActivityProjectUserDeleted(
      id = ProjectActivityId.undefined,
      projectId = projectId,
      content = ProjectActivityEditMemberContent(deletedMember.map(ProjectMemberSnapshot.apply), Seq.empty, None),
      createdUserId = createdUserId,
      created = now,
      updatedUserId = createdUserId,
      updated = now
    )
  }

  /**
   * This reuses the issue content with the comment but no attachments, shared files or diff, and
   * takes the comment's author and time.
   */
  def issueAddNotify(issue: Issue, comment: Comment): ProjectActivityIssueAddNotify = {
    ProjectActivityIssueAddNotify(
      id = ProjectActivityId.undefined,
      projectId = issue.projectId,
      content = ProjectActivityIssueContent(issue, Some(comment), Seq.empty, Seq.empty, None),
      createdUserId = comment.createdUserId,
      created = comment.created,
      updatedUserId = comment.createdUserId,
      updated = comment.created
    )
  }

  /**
   * A new pull request has no comment and no diff. The related issue is optional and passed
   * through.
   */
  def pullRequestCreated(gitRepository: GitRepository, pullRequest: PullRequest, issue: Option[Issue]): ProjectActivityPullRequestCreated = {
    ProjectActivityPullRequestCreated(
      id = ProjectActivityId.undefined,
      projectId = pullRequest.projectId,
      content = ProjectActivityPullRequestContent(gitRepository, pullRequest, None, issue, None),
      createdUserId = pullRequest.createdUserId,
      created = pullRequest.created,
      updatedUserId = pullRequest.createdUserId,
      updated = pullRequest.created
    )
  }

  def pullRequestUpdated(gitRepository: GitRepository, oldPullRequest: PullRequest, pullRequest: PullRequest, issue: Option[Issue], comment: PullRequestComment): ProjectActivityPullRequestUpdated = {
    // The updated description is passed first, as in issueUpdated, and an empty diff becomes None.
    val diffContent = DiffSupport.diff(pullRequest.description, oldPullRequest.description)
    val diff = if (diffContent.isEmpty) None else Option(diffContent)
    // The comment passed in is always attached, and attribution uses the pull request's updater
    // and update time.
    ProjectActivityPullRequestUpdated(
      id = ProjectActivityId.undefined,
      projectId = pullRequest.projectId,
      content = ProjectActivityPullRequestContent(gitRepository, pullRequest, Some(comment), issue, diff),
      createdUserId = pullRequest.updatedUserId,
      created = pullRequest.updated,
      updatedUserId = pullRequest.updatedUserId,
      updated = pullRequest.updated
    )
  }

  /**
   * The user and time come from the comment, not the pull request.
   */
  def pullRequestCommented(gitRepository: GitRepository, pullRequest: PullRequest, issue: Option[Issue], comment: PullRequestComment): ProjectActivityPullRequestCommented = {
    ProjectActivityPullRequestCommented(
      id = ProjectActivityId.undefined,
      projectId = pullRequest.projectId,
      content = ProjectActivityPullRequestContent(gitRepository, pullRequest, Some(comment), issue, None),
      createdUserId = comment.createdUserId,
      created = comment.created,
      updatedUserId = comment.createdUserId,
      updated = comment.created
    )
  }

  def versionCreated(version: Version): ProjectActivityVersionCreated = ProjectActivityVersionCreated(
    id = ProjectActivityId.undefined,
    projectId = version.projectId,
    content = ProjectActivityVersionContent(version.id, version.name, version.startDate, version.releaseDueDate, version.description),
    createdUserId = version.createdUserId,
    created = version.created,
    updatedUserId = version.createdUserId,
    updated = version.created
  )

  /**
   * VersionChange.create derives the changed fields from the old and new versions. Only the new
   * version's id and name are kept beside it.
   */
  def versionUpdated(oldVersion: Version, version: Version): ProjectActivityVersionUpdated = ProjectActivityVersionUpdated(
    id = ProjectActivityId.undefined,
    projectId = version.projectId,
    content = ProjectActivityVersionUpdatedContent(version.id, version.name, VersionChange.create(oldVersion, version)),
    createdUserId = version.updatedUserId,
    created = version.updated,
    updatedUserId = version.updatedUserId,
    updated = version.updated
  )

  /**
   * The deletion is stamped with the current time and credited to the caller-supplied user.
   */
  def versionDeleted(version: Version, createdUserId: Option[UserId]): ProjectActivityVersionDeleted = {
    val content = ProjectActivityVersionContent(version.id, version.name, version.startDate, version.releaseDueDate, version.description)
    val now = Now.zonedDateTime
    ProjectActivityVersionDeleted(
      id = ProjectActivityId.undefined,
      projectId = version.projectId,
      content = content,
      createdUserId = createdUserId,
      created = now,
      updatedUserId = createdUserId,
      updated = now
    )
  }

  /**
   * Each group is snapshotted via GroupSnapshot.apply, and the activity is stamped with the
   * current time.
   */
  def projectGroupAdded(projectId: ProjectId, groups: List[Group], createdUserId: Option[UserId]): ProjectActivityProjectGroupAdded = {
    val content = ProjectActivityProjectGroupContent(groups.map(GroupSnapshot.apply))
    val now = Now.zonedDateTime
    ProjectActivityProjectGroupAdded(
      id = ProjectActivityId.undefined,
      projectId = projectId,
      content = content,
      createdUserId = createdUserId,
      created = now,
      updatedUserId = createdUserId,
      updated = now
    )
  }

  /**
   * This mirrors projectGroupAdded; only the activity type differs.
   */
  def projectGroupDeleted(projectId: ProjectId, groups: List[Group], createdUserId: Option[UserId]): ProjectActivityProjectGroupDeleted = {
    val content = ProjectActivityProjectGroupContent(groups.map(GroupSnapshot.apply))
    val now = Now.zonedDateTime
    ProjectActivityProjectGroupDeleted(
      id = ProjectActivityId.undefined,
      projectId = projectId,
      content = content,
      createdUserId = createdUserId,
      created = now,
      updatedUserId = createdUserId,
      updated = now
    )
  }

  /**
   * Activities are kept in input order, and only neighbours can merge. For example, given [a, b,
   * c] where a and b can group and c cannot: a becomes Vector(a.toGrouping); b merges into the
   * last element, giving Vector(a'.grouping(b)); c is appended, so two activities come back.
   */
  def grouping(activities: List[ProjectActivity]): List[ProjectActivity] = {
    // This is only the empty seed of the fold; the lambda parameter of the same name shadows it.
    val grouped = Vector.empty[ProjectActivity]
    activities.foldLeft(grouped) { (grouped, a) =>
      if (a.canGrouping) {
        grouped.lastOption match {
          // Only the most recent accumulated element is tried, so a groupable activity separated
          // by another one starts a new run.
          case Some(last) if last.canGrouping(a) =>
            // The merged result replaces the last element, so a run keeps collapsing into one
            // entry as more members arrive.
            grouped.init :+ last.grouping(a)
          case _ =>
            // The first activity of a possible run is always converted with toGrouping, even if
            // nothing merges into it later.
            grouped :+ a.toGrouping
        }
      } else {
        // A non-groupable activity is appended unchanged and ends any run, because the next
        // groupable one will see it as the last element.
        grouped :+ a
      }
    }.toList
  }

}
