/*
 * Wraps an integer theme identifier behind Identifier's value, with a companion factory and a
 * zero-valued Undefined-tagged instance.
 */
package backlog.domain.model.project

import backlog.domain.model.{Undefined, Identifier}

/**
 * Because x is private[this], value is the only way to read the integer.
 */
class ProjectThemeId(private[this] val x: Int) extends Identifier[Int] {
  override def value: Int = x
}

object ProjectThemeId {
  /**
   * Placeholder with value 0 tagged Undefined; defaultTheme uses it.
   */
  val undefined: ProjectThemeId with Undefined = new ProjectThemeId(0) with Undefined
  def apply(value: Int): ProjectThemeId        = new ProjectThemeId(value)
}
