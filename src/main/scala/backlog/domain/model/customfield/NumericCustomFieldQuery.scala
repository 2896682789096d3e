package backlog.domain.model.customfield

import backlog.domain.model.customfield.definition.CustomField

/**
 * Either bound may be None, and nothing here checks that begin ≤ end.
 */
case class NumericCustomFieldQuery(
    override val customField: CustomField,
    begin: Option[Double],
    end: Option[Double])
  extends CustomFieldQuery
