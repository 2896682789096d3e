package backlog.domain.model.customfield.definition

/**
  * カスタム属性プロパティ
  */
trait CustomFieldProperty
