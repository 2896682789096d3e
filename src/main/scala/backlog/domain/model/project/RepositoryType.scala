/*
 * Defines two repository kinds, Git and Subversion, each with a Short id.
 */
package backlog.domain.model.project

/**
 * リポジトリ形態のEnum
 */
sealed abstract class RepositoryType(val id: Short)

object RepositoryType {
  case object Git extends RepositoryType(1)
  case object Subversion extends RepositoryType(2)
}
