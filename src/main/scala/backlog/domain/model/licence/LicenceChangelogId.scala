/*
 * Wraps an Int as a licence changelog identifier; undefined is id 0 mixed with the Undefined
 * trait.
 */
package backlog.domain.model.licence

import backlog.domain.model.{Identifier, Undefined}

class LicenceChangelogId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object LicenceChangelogId {
  val undefined = new LicenceChangelogId(0) with Undefined

  def apply(value: Int): LicenceChangelogId = new LicenceChangelogId(value)
}
