/*
 * Closed set of three causes for a failed store; because it is sealed, matches on it are checked
 * for exhaustiveness.
 */
package backlog.domain.model.error

sealed abstract class FailStoringCauseType

object FailStoringCauseType {

  case object UnsupportedImage extends FailStoringCauseType
  case object InvalidImage extends FailStoringCauseType
  case object ContentLength extends FailStoringCauseType
}
