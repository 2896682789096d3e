package backlog.domain.model.job

/**
 * Job timeout exception.
 */
class JobTimeoutException extends RuntimeException
