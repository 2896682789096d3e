/*
 * Unchecked exception for a conflicting issue update, carrying only a message.
 */
package backlog.domain.model.issue

class IssueUpdateConflictException(message: String) extends RuntimeException(message)
