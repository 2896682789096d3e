/*
 * Wraps an Int shared-file id; undefined carries the Undefined marker and is the id
 * SharedFile.create gives new records.
 */
package backlog.domain.model.sharedfile

import backlog.domain.model.{Identifier, Undefined}

class SharedFileId(x: Int) extends Identifier[Int] {
  def value: Int = x
}

object SharedFileId {
  val undefined: SharedFileId with Undefined = new SharedFileId(0) with Undefined

  def apply(value: Int): SharedFileId =
    new SharedFileId(value)
}
