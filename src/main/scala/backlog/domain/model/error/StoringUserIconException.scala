package backlog.domain.model.error

/**
 * An exception raised in the case of failing storing user icon
 * @param causeType the type of cause of failure
 * @param cause exception raised storing user icon
 */
class StoringUserIconException(val causeType: FailStoringCauseType, cause: Throwable = null)
  extends RuntimeException(cause)
