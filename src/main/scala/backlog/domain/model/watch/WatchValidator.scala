/*
 * Checks a watch's note without I/O and returns an already completed Future: one note length error
 * if the trimmed note exceeds 255 characters, else an empty list.
 */
package backlog.domain.model.watch

import scala.concurrent.{ExecutionContext, Future}

import backlog.domain.model.Validator
import backlog.domain.model.error.ValidationError
import backlog.support.IOContext

object WatchValidator extends Validator[Watch] {
  val maxNoteLength = 255

  override def test(watch: Watch)(
      implicit io: IOContext,
      ec: ExecutionContext
  ): Future[List[ValidationError]] =
    Future.successful {
      validNote(watch)
    }

  private def validNote(watch: Watch) = {
    // Trimming first lets a 255-character note with trailing spaces pass; a note of None always
    // passes.
    if (watch.note.exists(_.trim.length > maxNoteLength))
      List(ValidationError("note", "err.userWatch.note.length"))
    else
      Nil
  }

}
