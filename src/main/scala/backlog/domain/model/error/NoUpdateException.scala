/*
 * Unchecked exception with only a message, for an update that did not happen.
 */
package backlog.domain.model.error

class NoUpdateException(message: String) extends RuntimeException(message)
