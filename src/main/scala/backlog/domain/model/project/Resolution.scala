/*
 * Defines five issue resolution kinds, each with an Int id and a Japanese display name, and
 * converts ids or names back to these objects.
 */
package backlog.domain.model.project

/**
 * 完了事由種別の列挙子
 */
sealed abstract class Resolution(val id: Int, val name: String)

object Resolution {
  case object Fixed           extends Resolution(0, "対応済み")
  case object WillNotFix      extends Resolution(1, "対応しない")
  case object Invalid         extends Resolution(2, "無効")
  case object Duplication     extends Resolution(3, "重複")
  case object CannotReproduce extends Resolution(4, "再現しない")

  val values = Array(Fixed, WillNotFix, Invalid, Duplication, CannotReproduce)

  /**
   * Ids 0 to 4 map to objects; any other id, such as 5 or -1, throws IllegalArgumentException.
   */
  def apply(id: Int): Resolution = id match {
    case 0 => Fixed
    case 1 => WillNotFix
    case 2 => Invalid
    case 3 => Duplication
    case 4 => CannotReproduce
    case unknown => throw new IllegalArgumentException(s"Illegal id: $unknown")
  }

  /**
   * Names must match exactly, so one with surrounding spaces throws.
   */
  def nameOf(name: String): Resolution = name match {
    case "対応済み"   => Fixed
    case "対応しない" => WillNotFix
    case "無効"       => Invalid
    case "重複"       => Duplication
    case "再現しない" => CannotReproduce
    case unknown      => throw new IllegalArgumentException(s"Illegal name ($unknown)")
  }
}
