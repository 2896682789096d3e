/*
 * Maps each notification reason to a fixed integer id and back: each case object carries its id,
 * values lists reasons for iteration, and apply turns a stored id back into its object.
 */
package backlog.domain.model.notification

sealed abstract class NotificationReason(val id: Int)

object NotificationReason {
  case object NoReason extends NotificationReason(0)
  case object Assigned extends NotificationReason(1)
  case object Commented extends NotificationReason(2)
  case object IssueCreated extends NotificationReason(3)
  case object IssueUpdated extends NotificationReason(4)
  case object FileAttached extends NotificationReason(5)
  case object ProjectUserAdded extends NotificationReason(6)
  case object Other extends NotificationReason(9)
  case object PullRequestAssigned extends NotificationReason(10)
  case object PullRequestCommented extends NotificationReason(11)
  case object PullRequestCreated extends NotificationReason(12)
  case object PullRequestUpdated extends NotificationReason(13)

  /**
   * Holds every reason except NoReason, in ascending id order.
   */
  val values = Array(
    Assigned,
    Commented,
    IssueCreated,
    IssueUpdated,
    FileAttached,
    ProjectUserAdded,
    Other,
    PullRequestAssigned,
    PullRequestCommented,
    PullRequestCreated,
    PullRequestUpdated
  )

  /**
   * Matches on the literal id, and 0, 7, 8 or any unlisted number throws IllegalArgumentException,
   * so apply(9) gives Other while apply(0) throws even though NoReason carries 0.
   */
  def apply(id: Int): NotificationReason =
    id match {
      case 1  => Assigned
      case 2  => Commented
      case 3  => IssueCreated
      case 4  => IssueUpdated
      case 5  => FileAttached
      case 6  => ProjectUserAdded
      case 9  => Other
      case 10 => PullRequestAssigned
      case 11 => PullRequestCommented
      case 12 => PullRequestCreated
      case 13 => PullRequestUpdated
      case _ =>
        throw new IllegalArgumentException(s"Illegal id: $id")
    }
}
