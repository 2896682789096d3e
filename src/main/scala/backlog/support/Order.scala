/*
 * Models sort direction as two singletons that print as "asc" or "desc" and convert to and from
 * Boolean, where true means ascending.
 */
package backlog.support

/**
 * 並び順の指定情報
 */
sealed abstract class Order {

  /**
   * 並び順を boolean 値で返す。
   * @return true:昇順 / false:降順
   */
  def toBoolean:Boolean
}
object Order {
  case object Ascending extends Order {
    override def toBoolean = true
    override def toString = "asc"
  }
  case object Descending extends Order {
    override def toBoolean = false
    override def toString = "desc"
  }

  /**
   * Only "desc", in any letter case, gives Descending; any other text, such as "descending" or an
   * empty string, falls back to Ascending.
   */
  def apply(text:String):Order = {
    if (text.equalsIgnoreCase("desc")) {
      Descending;
    } else {
      Ascending;
    }
  }

  def apply(value:Boolean):Order = value match {
    case true  => Ascending
    case false => Descending
  }
}
