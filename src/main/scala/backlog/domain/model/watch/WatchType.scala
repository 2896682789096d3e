/*
 * Maps stored integer codes to watch kinds: 1 becomes Issue, and any other code is kept as
 * Unknown.
 */
package backlog.domain.model.watch

sealed abstract class WatchType(val value: Int)

object WatchType {
  case class Unknown(x: Int) extends WatchType(x)

  case object Issue extends WatchType(1)

  def apply(value: Int): WatchType =
    value match {
      case 1 => Issue
      case x => Unknown(x)
    }
}
