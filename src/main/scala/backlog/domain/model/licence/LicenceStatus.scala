/*
 * Enumerates licence states as a sealed hierarchy, so matches over its five case objects get
 * exhaustiveness checks.
 */
package backlog.domain.model.licence

sealed abstract class LicenceStatus

object LicenceStatus {

  case object Active extends LicenceStatus
  case object Inactive extends LicenceStatus
  case object TrialExpired extends LicenceStatus
  case object PaymentRequired extends LicenceStatus
  case object NotFound extends LicenceStatus

}
