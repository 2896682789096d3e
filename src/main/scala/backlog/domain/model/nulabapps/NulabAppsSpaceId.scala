/*
 * Wraps an Int identifier. The shared undefined instance has value 0 and mixes in the Undefined
 * marker.
 */
package backlog.domain.model.nulabapps

import backlog.domain.model.{Identifier, Undefined}

object NulabAppsSpaceId {
  val undefined: NulabAppsSpaceId with Undefined = new NulabAppsSpaceId(0) with Undefined

  def apply(value: Int): NulabAppsSpaceId = new NulabAppsSpaceId(value)
}

class NulabAppsSpaceId(x: Int) extends Identifier[Int] {
  def value: Int = x
}
