package backlog.domain.model.subversion

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

object SubversionSetting {
  def create(
    projectId: ProjectId,
    subversionType: SubversionType,
    url: Option[String],
    svnUser: Option[String],
    svnPassword: Option[String],
    commitIssueUpdate: Boolean,
    createdUserId: Option[UserId]
  ): SubversionSetting = {
    // Read the clock once so that created and updated start out exactly equal; two separate reads
    // could differ.
    val now = Now.zonedDateTime
    // A new setting has no id yet, and its creator is recorded as both the creating and the
    // updating user.
    SubversionSetting(
      SubversionId.undefined,
      projectId,
      subversionType,
      url,
      svnUser,
      svnPassword,
      commitIssueUpdate,
      createdUserId,
      now,
      createdUserId,
      now
    )
  }
}

/**
 * Subversion設定
 * @param id SubversionリポジトリID
 * @param projectId プロジェクトID
 * @param subversionType Subversionの利用種別（未使用・内部・外部）
 * @param url subversionのurl
 * @param svnUser subversionのユーザ名
 * @param svnPassword subversionのパスワード
 * @param commitIssueUpdate コンミット時に課題を更新するか
 * @param createdUserId 作成ユーザーID
 * @param created 作成日時
 * @param updatedUserId 更新ユーザーID
 * @param updated 更新日時
 */
case class SubversionSetting(
  id: SubversionId,
  projectId: ProjectId,
  subversionType: SubversionType = SubversionType.NotUse,
  url: Option[String] = None,
  svnUser: Option[String] = None,
  svnPassword: Option[String] = None,
  commitIssueUpdate: Boolean = false,
  createdUserId: Option[UserId],
  created: ZonedDateTime,
  updatedUserId: Option[UserId],
  updated: ZonedDateTime
) extends Entity[SubversionId] {

  def isInternal: Boolean = subversionType == SubversionType.Internal

  def isExternal: Boolean = subversionType == SubversionType.External

  /**
   * The type is sealed, so NotUse is the only type for which this is false.
   */
  def using: Boolean = isInternal || isExternal
}
