/*
 * Holds one user's mail notification preferences as an immutable entity keyed by that user's ID,
 * and decides whether an issue, comment, Wiki or pull request event should send mail to the user.
 * The ten project-level flags come from ProjectMailSetting and can be swapped wholesale with
 * overrideSetting, while update changes chosen flags and stamps the audit fields. The isReceive
 * predicates combine the event flags with two private checks. isSatisfiedIssue tests the issue's
 * scope: all issues, issues assigned to the user, or issues the user created. isNotifiedToMe tests
 * whether the user was named in the notification list. The companion builds the default setting
 * for a new user.
 */
package backlog
package domain.model.space

import java.time.ZonedDateTime

import backlog.domain.model.time.Now
import domain.model.Entity
import domain.model.issue.Issue

/**
 * 個人に対するメール通知設定
 * @param userId ユーザーID
 * @param mail メール通知
 * @param issue プロジェクトの活動
 * @param comment 課題にコメントが追加された時
 * @param allIssue すべての活動
 * @param assignedIssue 自分が担当の課題が追加、更新された時
 * @param createdIssue 自分が登録した課題が更新された時
 * @param wiki Wikiが追加、更新された時
 * @param notified "自分"宛ての通知を含む更新情報を受け取る(@ユーザー名で通知)
 * @param summary ステータスグラフを1日に1回送信
 * @param subversion Subversionのコミット情報を受け取る
 * @param git Gitのプッシュ情報を受け取る
 * @param myReport 状態が変わっていない未完了の課題がある場合に通知する
 * @param htmlMail HTMLメールを受け取る
 * @param announcement スペースからのお知らせをメールで受け取る
 * @param forceUtf8 文字化け対策のためにメール送信時は常に UTF-8 を利用する
 * @param excludeMailTypeInSubject 件名からメール種別を除外する
 * @param createdUserId 作成者
 * @param created 作成日時
 * @param updatedUserId 更新者(最終)
 * @param updated 更新日時
 */
case class UserMailSetting(
  userId: UserId,
  mail: Boolean,
  override val issue: Boolean,
  override val comment: Boolean,
  override val allIssue: Boolean,
  override val assignedIssue: Boolean,
  override val createdIssue: Boolean,
  override val wiki: Boolean,
  override val notified: Boolean,
  override val summary: Boolean,
  override val subversion: Boolean,
  override val git: Boolean,
  myReport: Boolean,
  htmlMail: Boolean,
  announcement: Boolean,
  forceUtf8: Boolean,
  excludeMailTypeInSubject: Boolean,
  createdUserId: Option[UserId],
  created: ZonedDateTime,
  updatedUserId: Option[UserId],
  updated: ZonedDateTime)
    extends Entity[UserId]
    with ProjectMailSetting {

  /**
   * The owning user's ID doubles as the entity ID required by Entity[UserId].
   */
  val id: UserId = userId

  /**
   * Only the ten ProjectMailSetting flags are taken from the project. The mail, myReport,
   * htmlMail, announcement, forceUtf8 and excludeMailTypeInSubject flags stay as they are.
   * updatedUserId and updated are also left untouched, so the result does not record an edit.
   */
  def overrideSetting(projectSetting: ProjectMailSetting): UserMailSetting =
    copy(
      issue = projectSetting.issue,
      comment = projectSetting.comment,
      allIssue = projectSetting.allIssue,
      assignedIssue = projectSetting.assignedIssue,
      createdIssue = projectSetting.createdIssue,
      wiki = projectSetting.wiki,
      notified = projectSetting.notified,
      summary = projectSetting.summary,
      subversion = projectSetting.subversion,
      git = projectSetting.git
    )

  /**
   * Each None keeps the current value and each Some replaces it. updatedUserId has no default and
   * is stored as given, even when it is None. updated becomes the current time even if every flag
   * is None. For example, update(wiki = Some(false), updatedUserId = Some(u)) changes wiki,
   * updatedUserId and updated, and nothing else.
   */
  def update(
    mail: Option[Boolean] = None,
    issue: Option[Boolean] = None,
    comment: Option[Boolean] = None,
    allIssue: Option[Boolean] = None,
    assignedIssue: Option[Boolean] = None,
    createdIssue: Option[Boolean] = None,
    wiki: Option[Boolean] = None,
    notified: Option[Boolean] = None,
    summary: Option[Boolean] = None,
    subversion: Option[Boolean] = None,
    git: Option[Boolean] = None,
    myReport: Option[Boolean] = None,
    htmlMail: Option[Boolean] = None,
    announcement: Option[Boolean] = None,
    forceUtf8: Option[Boolean] = None,
    excludeMailTypeInSubject: Option[Boolean] = None,
    updatedUserId: Option[UserId]
  ): UserMailSetting =
    copy(
      mail = mail.getOrElse(this.mail),
      issue = issue.getOrElse(this.issue),
      comment = comment.getOrElse(this.comment),
      allIssue = allIssue.getOrElse(this.allIssue),
      assignedIssue = assignedIssue.getOrElse(this.assignedIssue),
      createdIssue = createdIssue.getOrElse(this.createdIssue),
      wiki = wiki.getOrElse(this.wiki),
      notified = notified.getOrElse(this.notified),
      summary = summary.getOrElse(this.summary),
      subversion = subversion.getOrElse(this.subversion),
      git = git.getOrElse(this.git),
      myReport = myReport.getOrElse(this.myReport),
      htmlMail = htmlMail.getOrElse(this.htmlMail),
      announcement = announcement.getOrElse(this.announcement),
      forceUtf8 = forceUtf8.getOrElse(this.forceUtf8),
      excludeMailTypeInSubject = excludeMailTypeInSubject.getOrElse(this.excludeMailTypeInSubject),
      updatedUserId = updatedUserId,
      updated = Now.zonedDateTime
    )

  // 通知条件に当てはまるか？(追加)
  def isReceiveAddIssueMail(target: Issue, notifiedUserIds: Seq[UserId]): Boolean =
    (issue && isSatisfiedIssue(target)) || isNotifiedToMe(notifiedUserIds)

  // 通知条件に当てはまるか？(更新)
  def isReceiveUpdateIssueMail(target: Issue, notifiedUserIds: Seq[UserId]): Boolean =
    // Update mail follows exactly the add-mail rule, so editing isReceiveAddIssueMail changes
    // both.
    isReceiveAddIssueMail(target, notifiedUserIds)

  // 通知条件に当てはまるか？(コメント追加)
  def isReceiveCommentMail(target: Issue, notifiedUserIds: Seq[UserId]): Boolean =
    (issue && comment && isSatisfiedIssue(target)) || isNotifiedToMe(notifiedUserIds)

  // 通知条件に当てはまるか？(コメント追加)
  def isReceiveCommentNotifiedMail(target: Issue, notifiedUserIds: Seq[UserId]): Boolean =
    (!issue || !comment || !isSatisfiedIssue(target)) && isNotifiedToMe(notifiedUserIds)

  // 通知条件に当てはまるか？(担当になったとき)
  def isReceiveAssignedIssueMail = issue

  // 通知条件に当てはまるか？(Wiki更新時)
  def isReceiveWikiMail: Boolean = wiki

  // 通知条件に当てはまるか？(PR)
  def isReceivePullRequestMail(notifiedUserIds: Seq[UserId]): Boolean =
    // Pull request mail skips the issue-scope check entirely. The git flag alone is enough, or
    // being named in the list with notified on.
    git || isNotifiedToMe(notifiedUserIds)

  /**
   * The first matching branch wins, and allIssue accepts every issue. Otherwise the user must be
   * the assignee with assignedIssue on, or the creator with createdIssue on. An issue with no
   * assignee fails the second branch, because exists on None is false. Example: allIssue=false,
   * assignedIssue=true with another assignee, and createdIssue=true with this user as creator
   * gives true through the third branch.
   */
  private def isSatisfiedIssue(target: Issue) =
    if (allIssue) true
    else if (assignedIssue && target.assignee.exists(_.id == userId)) true
    else if (createdIssue && target.createdUserId.contains(userId)) true
    else false

  private def isNotifiedToMe(notifiedUserIds: Seq[UserId]): Boolean =
    // Both conditions must hold, so an empty list always gives false. Duplicate IDs in the list
    // make no difference.
    notified && notifiedUserIds.contains(userId)

}

object UserMailSetting {

  def defaultSettings(
    userId: UserId,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime = Now.zonedDateTime
  ): UserMailSetting =
    // allIssue is on, so isSatisfiedIssue accepts any issue. notified is off, so a mention alone
    // sends no mail. The updater and update time are seeded from the creator and creation time, so
    // a fresh setting looks unmodified. created defaults to the time of this call.
    new UserMailSetting(
      userId = userId,
      mail = true,
      issue = true,
      comment = true,
      allIssue = true,
      assignedIssue = false,
      createdIssue = false,
      wiki = true,
      notified = false,
      summary = true,
      subversion = false,
      git = false,
      myReport = true,
      htmlMail = true,
      announcement = true,
      forceUtf8 = true,
      excludeMailTypeInSubject = true,
      createdUserId = createdUserId,
      created = created,
      updatedUserId = createdUserId,
      updated = created
    )
}
