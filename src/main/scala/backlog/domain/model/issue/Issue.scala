/*
 * An immutable issue entity that never changes in place: every update method returns a new copy
 * made with copy, so callers must keep the returned value. Due-date checks compare dueDate with
 * the today value of the Space passed in, and closed issues are never counted as overdue. Other
 * methods build related values (shared-file links, attachments, comments, watches) from this
 * issue's id and projectId. The companion's create method makes a new issue with an undefined id,
 * Open status and matching created and updated fields.
 */
package backlog.domain.model.issue

import java.time.temporal.ChronoUnit
import java.time.{LocalDate, ZonedDateTime}

import backlog.domain.model.config.TextFormattingRule
import backlog.domain.model.customfield.value.CustomFieldValue
import backlog.domain.model._
import backlog.domain.model.project._
import backlog.domain.model.sharedfile.SharedFileId
import backlog.domain.model.space.{Space, User, UserId}
import backlog.domain.model.temp.TemporaryAttachment
import backlog.domain.model.time.Now
import backlog.domain.model.watch.UserWatch
import backlog.domain.model.watch.Watch
import backlog.domain.model.wiki.TextRenderingService

case class Issue(
  id: IssueId,
  projectId: ProjectId,
  issueKey: IssueKey,
  summary: String,
  description: String,
  status: Status,
  resolution: Option[Resolution],
  priority: Priority,
  issueType: IssueType,
  category: List[Category],
  version: List[Version],
  milestone: List[Version],
  assignee: Option[User],
  startDate: Option[LocalDate],
  dueDate: Option[LocalDate],
  estimatedHours: Option[Float],
  actualHours: Option[Float],
  parentIssueId: Option[IssueId],
  customFieldValues: List[CustomFieldValue],
  createdUser: Option[User],
  created: ZonedDateTime,
  updatedUser: Option[User],
  updated: ZonedDateTime)
    extends Entity[IssueId] {

  def keyId: Int = issueKey.keyId

  def createdUserId: Option[UserId] = createdUser.map(_.id)

  def updatedUserId: Option[UserId] = updatedUser.map(_.id)

  /**
   * The overdue check runs first, so an overdue issue is never also soon due. Otherwise it counts
   * whole days from today to dueDate: with today on day 10, a due date on day 13 gives 3, which is
   * under 4, so true, and day 14 gives 4, so false. A due date of today gives 0, so true. A closed
   * issue with a past due date is not overdue, and its negative day count also gives true.
   */
  def isSoonDue(space: Space): Boolean =
    if (isOverDue(space)) false
    else dueDate.exists(due => space.today.until(due, ChronoUnit.DAYS) < Issue.soonDate)

  def isTodayDue(space: Space): Boolean = dueDate.contains[LocalDate](space.today)

  /**
   * The due date must be strictly before today, so an issue due today is not overdue. Closed
   * issues return false whatever their date.
   */
  def isOverDue(space: Space): Boolean = status != Status.Closed && dueDate.exists(_.isBefore(space.today))

  def isAssigned(user: User): Boolean = assignee.contains[User](user)

  def isCreatedUser(user: User): Boolean = createdUser.contains[User](user)

  /**
   * The link uses this issue's id as it is now, so an issue not yet given a real id passes that id
   * through.
   */
  def linkSharedFile(
    sharedFileId: SharedFileId,
    createdUserId: UserId,
    created: ZonedDateTime = Now.zonedDateTime): IssueSharedFileLink =
    IssueSharedFileLink.create(id, sharedFileId, createdUserId, created)

  def addAttachment(
    temporaryAttachment: TemporaryAttachment,
    createdUser: Option[User],
    created: ZonedDateTime = Now.zonedDateTime): Attachment = {

    // Only the temporary attachment's name and size are copied into the new Attachment.
    Attachment.create(id, temporaryAttachment.name, temporaryAttachment.size, createdUser, created)
  }

  /**
    * 更新用に課題項目を更新する。
    */
  def update(summary: Option[String],
             description: Option[Option[String]],
             status: Option[Status],
             resolution: Option[Option[Resolution]],
             priority: Option[Priority],
             issueType: Option[IssueType],
             category: Option[List[Category]],
             version: Option[List[Version]],
             milestone: Option[List[Version]],
             assignee: Option[Option[User]],
             startDate: Option[Option[LocalDate]],
             dueDate: Option[Option[LocalDate]],
             estimatedHours: Option[Option[Float]],
             actualHours: Option[Option[Float]],
             parentIssueId: Option[Option[IssueId]],
             customFieldValues: List[CustomFieldValue] = Nil,
             updatedUser: Option[User],
             updated: ZonedDateTime = Now.zonedDateTime): Issue =
    // Each outer None keeps the current value, and Some replaces it. For the nested Options,
    // Some(None) clears the field. Description is a plain String, so Some(None) sets it to "".
    // customFieldValues, updatedUser and updated are always overwritten, so leaving
    // customFieldValues at its default of Nil removes all existing values.
    copy(
      summary = summary.getOrElse(this.summary),
      description = description.getOrElse(Some(this.description)).getOrElse(""),
      status = status.getOrElse(this.status),
      resolution = resolution.getOrElse(this.resolution),
      priority = priority.getOrElse(this.priority),
      issueType = issueType.getOrElse(this.issueType),
      category = category.getOrElse(this.category),
      version = version.getOrElse(this.version),
      milestone = milestone.getOrElse(this.milestone),
      assignee = assignee.getOrElse(this.assignee),
      startDate = startDate.getOrElse(this.startDate),
      dueDate = dueDate.getOrElse(this.dueDate),
      estimatedHours = estimatedHours.getOrElse(this.estimatedHours),
      actualHours = actualHours.getOrElse(this.actualHours),
      parentIssueId = parentIssueId.getOrElse(this.parentIssueId),
      customFieldValues = customFieldValues,
      updatedUser = updatedUser,
      updated = updated
    )

  /**
    * 指定のチェックボックスのチェック状態を変更する。
    */
  def updateChecklist(index: Int,
                      checked: Boolean,
                      textFormattingRule: TextFormattingRule,
                      textRenderingService: TextRenderingService): Issue = {

    // The service rewrites the description text and decides how index picks a checkbox under the
    // given formatting rule.
    val newDescription = textRenderingService.replaceChecklist(description, index, checked, textFormattingRule)
    // Only the timestamp is refreshed from Now; updatedUser keeps its old value.
    copy(description = newDescription, updated = Now.zonedDateTime)
  }

  /**
   * Changes no content and records only who touched the issue and when.
   */
  def updateTimestamp(updatedUser: Option[User], updated: ZonedDateTime): Issue =
    copy(updatedUser = updatedUser, updated = updated)

  /**
    * コメントを追加する。
    * Issue内の添付ファイルの変更をコメントに記録する。
    */
  def addComment(content: Option[String], attachments: List[Attachment], createdUser: Option[User]): Comment = {

    // Each attachment becomes one add-attachment changelog entry, in list order. An empty list
    // gives a comment with no changelog.
    val attachmentChangelog: List[Changelog] = attachments.map(Changelog.addAttachment)
    Comment.create(
      issueId = id,
      projectId = projectId,
      content = content,
      changelog = attachmentChangelog,
      createdUser = createdUser
    )
  }

  /**
    * 課題の種別を更新する。
    */
  def changeIssueType(issueType: IssueType, updatedUser: Option[User], updated: ZonedDateTime): Issue =
    copy(issueType = issueType, updatedUser = updatedUser, updated = updated)

  /**
    * ユーザーウォッチを追加する。
    */
  def addUserWatch(note: Option[String], createdUser: User): UserWatch =
    // The watch stores only the user's id, together with this issue's project and id.
    Watch.watchIssue(createdUser.id, projectId, id, note)

}

object Issue {

  /**
   * The "soon due" threshold in days. The check uses strictly less than, so it covers 0 to 3 days
   * ahead.
   */
  val soonDate: Int = 4

  /**
    * Factory method for creating Issue.
    */
  def create(projectId: ProjectId,
             issueKey: IssueKey,
             summary: String,
             description: String,
             priority: Priority,
             issueType: IssueType,
             category: List[Category] = Nil,
             version: List[Version] = Nil,
             milestone: List[Version] = Nil,
             assignee: Option[User] = None,
             startDate: Option[LocalDate] = None,
             dueDate: Option[LocalDate] = None,
             estimatedHours: Option[Float] = None,
             actualHours: Option[Float] = None,
             parentIssueId: Option[IssueId] = None,
             customFieldValues: List[CustomFieldValue] = Nil,
             createdUser: Option[User],
             created: ZonedDateTime = Now.zonedDateTime): Issue =
    // A new issue always starts Open with no resolution and an undefined id. updatedUser and
    // updated copy createdUser and created, so a fresh issue shows no later edit.
    Issue.apply(
      id = IssueId.undefined,
      projectId = projectId,
      issueKey = issueKey,
      summary = summary,
      description = description,
      status = Status.Open,
      resolution = None,
      priority = priority,
      issueType = issueType,
      category = category,
      version = version,
      milestone = milestone,
      assignee = assignee,
      startDate = startDate,
      dueDate = dueDate,
      estimatedHours = estimatedHours,
      actualHours = actualHours,
      parentIssueId = parentIssueId,
      customFieldValues = customFieldValues,
      createdUser = createdUser,
      created = created,
      updatedUser = createdUser,
      updated = created
    )

}
