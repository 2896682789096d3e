/*
 * Models one account in a space, with a companion overload that builds it from a plain invitation
 * id.
 */
package backlog.domain.model.nulabaccount

case class NulabAccountSpaceAccount(
  role: NulabAccountRole,
  nulabId: String,
  invitationNulabId: Option[String],
  uniqueId: Option[String],
  name: Option[String],
  mailAddress: String,
  acceptedInvitation: Boolean
)

object NulabAccountSpaceAccount {

  /**
   * Option(...) turns a null invitationNulabId into None and any other string, even an empty one,
   * into Some.
   */
  def apply(
    role: NulabAccountRole,
    nulabId: String,
    invitationNulabId: String,
    uniqueId: Option[String],
    name: Option[String],
    mailAddress: String,
    acceptedInvitation: Boolean
  ) = new NulabAccountSpaceAccount(
    role,
    nulabId,
    Option(invitationNulabId),
    uniqueId,
    name,
    mailAddress,
    acceptedInvitation
  )

}
