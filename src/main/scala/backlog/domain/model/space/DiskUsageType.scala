/*
 * Lists the fixed kinds of disk usage as case objects, each with a numeric id, and flags the three
 * attachment kinds.
 */
package backlog.domain.model.space

sealed abstract class DiskUsageType(val id: Int, val isAttachment: Boolean = false)

object DiskUsageType {

  /**
   * Turns a stored numeric id back into its object by matching against each object's id; any id
   * outside 1 to 6, such as 7, throws IllegalArgumentException.
   */
  def apply(id: Int): DiskUsageType = {
    id match {
      case TypeFileSharing.id => TypeFileSharing
      case TypeSubversion.id => TypeSubversion
      case TypeIssueAttachment.id => TypeIssueAttachment
      case TypeWikiAttachment.id => TypeWikiAttachment
      case TypeGit.id => TypeGit
      case TypePullRequestAttachment.id => TypePullRequestAttachment
      case n => throw new IllegalArgumentException(s"Illegal id: $n")
    }
  }

  case object TypeFileSharing extends DiskUsageType(1)
  case object TypeSubversion extends DiskUsageType(2)
  case object TypeIssueAttachment extends DiskUsageType(3, isAttachment = true)
  case object TypeWikiAttachment extends DiskUsageType(4, isAttachment = true)
  case object TypeGit extends DiskUsageType(5)
  case object TypePullRequestAttachment extends DiskUsageType(6, isAttachment = true)

  /**
   * Holds all six types in id order, for code that must go over every kind.
   */
  val values: Array[DiskUsageType] = Array(TypeFileSharing, TypeSubversion, TypeIssueAttachment, TypeWikiAttachment, TypeGit, TypePullRequestAttachment)
}
