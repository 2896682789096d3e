/*
 * Closed set of text formatting rules, each pairing a lowercase key with a display label that
 * toString returns.
 */
package backlog.domain.model.config

sealed abstract class TextFormattingRule(val key: String, val label: String) {
  override def toString: String = label
}

object TextFormattingRule {
  case object Backlog  extends TextFormattingRule("backlog", "Backlog")
  case object Markdown extends TextFormattingRule("markdown", "Markdown")

  val values: List[TextFormattingRule] = Backlog :: Markdown :: Nil

  /**
   * Lowercases the input before matching it against the keys, so MarkDown maps to Markdown; any
   * other name throws IllegalArgumentException.
   */
  def apply(s: String): TextFormattingRule = s.toLowerCase match {
    case Backlog.key  => Backlog
    case Markdown.key => Markdown
    case _            => throw new IllegalArgumentException(s"Illegal format name: $s")
  }
}
