package backlog.domain.model.project

/**
  * 課題ステータス件数
  *
  * @param status ステータス(未対応、処理中、処理済み、完了)
  * @param count 件数
  */
case class StatusCount(status: Status, count: Int)
