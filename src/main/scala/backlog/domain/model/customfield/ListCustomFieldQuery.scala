package backlog.domain.model.customfield

import backlog.domain.model.customfield.definition.CustomField

/**
 * ids may be empty or repeat; unset is stored separately, not derived from ids.
 */
case class ListCustomFieldQuery(
    override val customField: CustomField,
    ids: List[Int],
    unset: Boolean)
  extends CustomFieldQuery
