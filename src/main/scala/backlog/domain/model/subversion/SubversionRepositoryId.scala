/*
 * Wraps an Int as the SubversionRepository identifier; SubversionRepository.create assigns the
 * shared zero-valued Undefined instance to every repository it builds.
 */
package backlog.domain.model.subversion

import backlog.domain.model.{Identifier, Undefined}

class SubversionRepositoryId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object SubversionRepositoryId {
  val undefined = new SubversionRepositoryId(0) with Undefined

  def apply(value: Int): SubversionRepositoryId = new SubversionRepositoryId(value)
}
