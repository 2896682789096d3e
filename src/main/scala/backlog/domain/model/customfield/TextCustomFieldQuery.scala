package backlog.domain.model.customfield

import backlog.domain.model.customfield.definition.CustomField

/**
 * A text query on one custom field; equal when both field and text match.
 */
case class TextCustomFieldQuery(
    override val customField: CustomField,
    text: String)
  extends CustomFieldQuery
