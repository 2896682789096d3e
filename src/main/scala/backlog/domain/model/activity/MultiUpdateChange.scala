/*
 * Immutable record of three strings: a field, its newValue, and fieldType.
 */
package backlog.domain.model.activity

case class MultiUpdateChange(field: String, newValue: String, fieldType: String)
