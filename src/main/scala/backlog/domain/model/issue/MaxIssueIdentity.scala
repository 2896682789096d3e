package backlog.domain.model.issue

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

/** プロジェクト内のデータ採番を担うエンティティ
  *
  * @param projectId プロジェクトID
  * @param maxKeyId プロジェクト内の最大キーID
  * @param createdUserId 作成者
  * @param created 作成日時
  * @param updatedUserId 更新者
  * @param updated 更新日時
  */
case class MaxIssueIdentity(
    projectId:     ProjectId,
    maxKeyId:      Int,
    createdUserId: Option[UserId] = None,
    created:       ZonedDateTime,
    updatedUserId: Option[UserId] = None,
    updated:       ZonedDateTime
) {

  /**
    * プロジェクト内の最大キーIDをインクリメントする
    *
    * @param updatedUserId 更新者
    * @return インクリメント後のエンティティ
    */
  def increment(updatedUserId: Option[UserId]): MaxIssueIdentity = copy(
    maxKeyId      = maxKeyId + 1,
    updatedUserId = updatedUserId,
    updated       = Now.zonedDateTime
  )

}

object MaxIssueIdentity {

  /**
    * 最大キーIDに初期値(1)をセットする
    *
    * @param projectId 対象プロジェクト
    * @param createdUserId 作成者
    */
  def create(
      projectId:     ProjectId,
      createdUserId: Option[UserId]
  ): MaxIssueIdentity = {
    // Read the clock once so that created and updated are exactly equal on a new record; two
    // separate reads could differ.
    val now = Now.zonedDateTime

    // Numbering starts at 1, so the first increment yields 2. The creator is also recorded as the
    // first updater.
    MaxIssueIdentity(
      projectId      = projectId,
      maxKeyId       = 1,
      createdUserId  = createdUserId,
      created        = now,
      updatedUserId  = createdUserId,
      updated        = now
    )
  }

}
