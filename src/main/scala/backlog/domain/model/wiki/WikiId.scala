/*
 * Wraps an Int as a wiki identifier; the shared undefined instance holds 0 and also carries
 * Undefined.
 */
package backlog
package domain.model.wiki

import domain.model.{Identifier, Undefined}

class WikiId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object WikiId {
  def apply(value: Int): WikiId = new WikiId(value)

  val undefined: WikiId with Undefined = new WikiId(0) with Undefined
}
