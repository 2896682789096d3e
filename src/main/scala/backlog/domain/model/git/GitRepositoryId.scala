/*
 * Wraps an Int as a Git repository identifier, with undefined built on 0 and marked Undefined for
 * repositories that have no id yet.
 */
package backlog.domain.model.git

import backlog.domain.model.{Identifier, Undefined}

class GitRepositoryId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object GitRepositoryId {

  val undefined: GitRepositoryId with Undefined = new GitRepositoryId(0) with Undefined

  def apply(value: Int): GitRepositoryId = new GitRepositoryId(value)
}
