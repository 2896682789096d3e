/*
 * Lists the three kinds of page job update, each with a numeric id and a lowercase name; apply
 * maps an id back to its case.
 */
package backlog.domain.model.wiki

sealed abstract class JobPageUpdatedType(val id: Int, val name: String)

object JobPageUpdatedType {

  case object Created extends JobPageUpdatedType(1, "created")
  case object Updated extends JobPageUpdatedType(2, "updated")
  case object Deleted extends JobPageUpdatedType(3, "deleted")

  def apply(id: Int): JobPageUpdatedType = id match {
    case 1 => Created
    case 2 => Updated
    case 3 => Deleted
    // Any id outside 1 to 3, such as 0, throws an IllegalArgumentException with no message.
    case _ => throw new IllegalArgumentException
  }
}
