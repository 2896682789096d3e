/*
 * Unchecked exception with only a message, for a resource that overflowed.
 */
package backlog.domain.model.error

class ResourceOverflowException(message: String) extends RuntimeException(message)
