/*
 * Closed set of three Subversion usage kinds, each keyed by a Short id.
 */
package backlog.domain.model.subversion

object SubversionType {
  case object NotUse extends SubversionType(1)
  case object Internal extends SubversionType(2)
  case object External extends SubversionType(3)

  def apply(id: Short): SubversionType = id match {
    case 1 => NotUse
    case 2 => Internal
    case 3 => External
    // Any id other than 1, 2 or 3 throws IllegalArgumentException.
    case _ => throw new IllegalArgumentException()
  }
}
sealed abstract class SubversionType(val id: Short)
