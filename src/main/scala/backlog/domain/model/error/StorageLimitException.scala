/*
 * Unchecked exception that carries a storage limit and usage along with its message.
 */
package backlog.domain.model.error

class StorageLimitException(val limit: Long, val usage: Long, message: String) extends RuntimeException(message)
