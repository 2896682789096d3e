/*
 * Three-valued flag filter: True and False wrap Some(true) and Some(false), Both wraps None, and
 * apply maps an Option back to one of them.
 */
package backlog.support

sealed abstract class FlagQuery(val value: Option[Boolean])
object FlagQuery {
  case object True  extends FlagQuery(Some(true))
  case object False extends FlagQuery(Some(false))
  case object Both  extends FlagQuery(None)

  def apply(value: Option[Boolean]): FlagQuery = value match {
    case Some(true)  ⇒ True
    case Some(false) ⇒ False
    case None        ⇒ Both
  }
}
