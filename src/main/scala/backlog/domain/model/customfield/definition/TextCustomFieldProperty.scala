/*
 * Adds nothing to CustomFieldProperty; each new text area field gets a fresh instance.
 */
package backlog.domain.model.customfield
package definition

class TextCustomFieldProperty extends CustomFieldProperty
