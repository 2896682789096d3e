package backlog.domain.model.customfield

import java.time.LocalDate

import backlog.domain.model.customfield.definition.CustomField

/**
 * LocalDate bounds carry no time zone; either may be None, order unchecked.
 */
case class DateCustomFieldQuery(
    override val customField: CustomField,
    begin: Option[LocalDate],
    end: Option[LocalDate])
  extends CustomFieldQuery
