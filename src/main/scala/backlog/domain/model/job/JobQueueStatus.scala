/*
 * Maps the four job statuses to integer ids 0 to 3 and back, using each object's id field.
 */
package backlog.domain.model.job

object JobQueueStatus {

  def apply(id: Int): JobQueueStatus = id match {
    case 0 => Waiting
    case 1 => Processing
    case 2 => FinishedSuccess
    case 3 => FinishedFail
    // Any other id, such as 4 or -1, throws rather than returning a default.
    case _ => throw new IllegalArgumentException(s"Illegal id ($id)")
  }

  case object Waiting extends JobQueueStatus(0)
  case object Processing extends JobQueueStatus(1)
  case object FinishedSuccess extends JobQueueStatus(2)
  case object FinishedFail extends JobQueueStatus(3)

}

/**
 * JobQueue status.
 * @param id identifier
 */
sealed abstract class JobQueueStatus(val id: Int)
