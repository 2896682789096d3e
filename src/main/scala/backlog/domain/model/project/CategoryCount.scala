package backlog.domain.model.project

import java.time.ZonedDateTime

import backlog.domain.model.space.UserId

/**
 * カテゴリーごとの状態集計
 *
 * @param countOpen 未対応
 * @param countProgress 処理中
 * @param countResolved 処理済
 * @param countClosed 完了
 */
case class CategoryCount(
  id: Int,
  name: String,
  displayOrder: Option[Int],
  createdUserId: Option[UserId] = None,
  created: Option[ZonedDateTime],
  updatedUserId: Option[UserId] = None,
  updated: Option[ZonedDateTime],
  countOpen: Int,
  countProgress: Int,
  countResolved: Int,
  countClosed: Int)
extends StatusCountLike
