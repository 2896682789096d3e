package backlog.domain.model.customfield.definition

/**
  * 初期値の日付が今日
  *
  */
case class InitialToday() extends InitialDate(1)
