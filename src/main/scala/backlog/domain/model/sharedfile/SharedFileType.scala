/*
 * Two shared-file kinds. apply turns id 1 into Directory and id 2 into File, and throws for any
 * other id.
 */
package backlog
package domain.model.sharedfile

object SharedFileType {
  case object Directory extends SharedFileType(1, "directory")
  case object File extends SharedFileType(2, "file")

  def apply(id: Int): SharedFileType = id match {
    case 1 => Directory
    case 2 => File
    case _ => throw new IllegalArgumentException
  }
}

sealed abstract class SharedFileType(val id: Int, val name: String)
