/*
 * Priority has three cases with ids 2, 3 and 4. apply and nameOf fold extra ids and names into the
 * nearest case and throw IllegalArgumentException on anything else.
 */
package backlog.domain.model.project

object Priority {

  case object High extends Priority(2, "高")
  case object Normal extends Priority(3, "中")
  case object Low extends Priority(4, "低")

  val values: Array[Priority] = Array(High, Normal, Low)

  /**
   * Ids 1 and 5 collapse to High and Low, so Priority(1).id is 2.
   */
  def apply(id: Int): Priority = id match {
    case 1 | 2 => High
    case 3     => Normal
    case 4 | 5 => Low
    case _     => throw new IllegalArgumentException(s"Illegal id: $id")
  }

  def nameOf(name: String): Priority = name match {
    case "最高" | "高" => High
    case "中"          => Normal
    case "低" | "最低" => Low
    case _             => throw new IllegalArgumentException(s"Illegal name ($name)")
  }
}

sealed abstract class Priority(val id: Int, val name: String)
