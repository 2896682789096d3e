/*
 * Gives each Git type a Short id, 1 for NotUse and 2 for Internal; apply maps an id back to its
 * object.
 */
package backlog.domain.model.git

/**
 * Git種別
 */
sealed abstract class GitType(val id: Short)

object GitType {

  case object NotUse   extends GitType(1)
  case object Internal extends GitType(2)

  def apply(id: Short): GitType = id match {
    case 1 => NotUse
    case 2 => Internal
    // Any other id, such as 0 or 3, throws IllegalArgumentException with no message.
    case _ => throw new IllegalArgumentException()
  }

}
