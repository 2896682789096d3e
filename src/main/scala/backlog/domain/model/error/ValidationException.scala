/*
 * Signals failed validation as an IllegalArgumentException that carries the list of field-level
 * errors.
 */
package backlog.domain.model.error

class ValidationException(message: String, val errors: List[ValidationError]) extends IllegalArgumentException(message) {

  def this(errors: List[ValidationError]) = {
    // The message is the first error's key; with no errors it is empty.
    this(errors.headOption.map(_.messageKey).getOrElse(""), errors)
  }

}

case class ValidationError(fieldName: String, messageKey: String, args: Seq[Any] = Nil)
