/*
 * Defines the fixed set of issue statuses, each with a numeric id, a display name and the statuses
 * it may move to next, plus lookups by id and by name.
 */
package backlog.domain.model.project

sealed abstract class Status(val id: Int, val name: String) {
  /**
   * Each status lists the statuses reachable from it; no status lists Created as a target, so
   * Created can only be left by moving to Open.
   */
  def availableStatus: List[Status]
}

object Status {

  case object Created extends Status(0, "新規作成") {
    override def availableStatus: List[Status] = List(Open)
  }

  case object Open extends Status(1, "未対応") {
    override def availableStatus: List[Status] =
      List(InProgress, Resolved, Closed)
  }

  case object InProgress extends Status(2, "処理中") {
    override def availableStatus: List[Status] = List(Open, Resolved, Closed)
  }

  case object Resolved extends Status(3, "処理済み") {
    override def availableStatus: List[Status] = List(Open, InProgress, Closed)
  }

  case object Closed extends Status(4, "完了") {
    override def availableStatus: List[Status] = List(InProgress)
  }

  /**
   * Holds the four statuses other than Created, so code iterating over values never sees Created.
   */
  val values = Array(Open, InProgress, Resolved, Closed)

  /**
   * Maps ids 0 to 4 to their statuses; any other id throws IllegalArgumentException.
   */
  def apply(id: Int): Status = id match {
    case 0 => Created
    case 1 => Open
    case 2 => InProgress
    case 3 => Resolved
    case 4 => Closed
    case _ => throw new IllegalArgumentException(s"Illegal id ($id)")
  }

  /**
   * Only the four names below resolve, so Created's name and any other string throw
   * IllegalArgumentException.
   */
  def nameOf(name: String): Status = name match {
    case "未対応"     => Open
    case "処理中"     => InProgress
    case "処理済み"   => Resolved
    case "完了"       => Closed
    case _ => throw new IllegalArgumentException(s"Illegal name ($name)")
  }

}
