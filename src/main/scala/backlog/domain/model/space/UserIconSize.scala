/*
 * Enumerates the three icon sizes as a sealed set, each carrying its own file name suffix.
 */
package backlog.domain.model.space

sealed abstract class UserIconSize(val suffix: String)

object UserIconSize {

  case object Original extends UserIconSize("")
  case object Thumbnail extends UserIconSize("_S")
  case object Large extends UserIconSize("_L")
}
