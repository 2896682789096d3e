/*
 * Maps the numeric ids 1, 2 and 3 to the Open, Closed and Merged pull request states, and throws
 * IllegalArgumentException for any other id.
 */
package backlog.domain.model.pullrequest

object PullRequestStatus {
  def apply(id: Int): PullRequestStatus = id match {
    case Open.id   => Open
    case Closed.id => Closed
    case Merged.id => Merged
    case _         => throw new IllegalArgumentException(s"Illegal id ($id)")
  }

  case object Open   extends PullRequestStatus(1)
  case object Closed extends PullRequestStatus(2)
  case object Merged extends PullRequestStatus(3)
}

sealed abstract class PullRequestStatus(val id: Int)
