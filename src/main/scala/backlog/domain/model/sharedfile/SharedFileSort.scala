/*
 * Maps sort-key strings such as "NAME" or "FULLPATH" to a closed set of case objects, and parses
 * text back through the list all.
 */
package backlog
package domain.model.sharedfile

object SharedFileSort {
  case object Name extends SharedFileSort("NAME")
  case object Size extends SharedFileSort("SIZE")
  case object Type extends SharedFileSort("TYPE")
  case object Updated extends SharedFileSort("UPDATED")
  case object Author extends SharedFileSort("AUTHOR")
  case object Dir extends SharedFileSort("DIR")
  case object FullPath extends SharedFileSort("FULLPATH")

  /**
   * The match is exact and case-sensitive, so "NAME" yields Name while "name" throws
   * IllegalArgumentException.
   */
  def apply(text: String): SharedFileSort = all
    .find { _.value == text }
    .getOrElse {
      throw new IllegalArgumentException(s"Illegal value ($text)")
    }

  val all: List[SharedFileSort] = List(Name, Size, Type, Updated, Author, Dir, FullPath)
}

sealed abstract class SharedFileSort(val value: String)
