/*
 * Holds one group member's role, Nulab ID and email; the other fields are optional.
 */
package backlog.domain.model.nulabaccount

case class NulabAccountGroupMember(
  role: NulabAccountGroupRole,
  invitationNulabId: Option[String],
  nulabId: String,
  email: String,
  uniqueId: Option[String],
  name: Option[String]
)
