/*
 * An immutable account record ties a space user to an external account id and holds invitation,
 * sync and audit fields. Every change is made through copy and returns a new instance, so callers
 * must keep the returned value. The companion factory builds a record that has not been stored
 * yet: its id is undefined and its created and updated times are the same.
 */
package backlog.domain.model.nulabaccount

import java.time.ZonedDateTime

import backlog.domain.model._
import backlog.domain.model.space.{SpaceId, UserId}
import backlog.domain.model.time.Now

case class NulabAccount(
    override val id: NulabAccountId,
    spaceId: SpaceId,
    userId: UserId,
    synchronize: Boolean,
    nulabId: String,
    invitationNulabId: Option[String] = None,
    uniqueId: Option[String] = None,
    mailAddress: Option[String] = None,
    name: Option[String] = None,
    role: Option[NulabAccountRole] = None,
    acceptedInvitation: Boolean,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime
) extends Entity[NulabAccountId] {

  def update(uniqueId: Option[String],
             mailAddress: Option[String],
             name: Option[String],
             updatedUserId: Option[UserId],
             acceptedInvitation: Option[Boolean] = None): NulabAccount =
    // The three Option fields are replaced outright, so passing None clears a stored value. Only
    // acceptedInvitation falls back to the current value: with acceptedInvitation = None and a
    // current value of true, the result stays true.
    copy(
      uniqueId = uniqueId,
      mailAddress = mailAddress,
      name = name,
      acceptedInvitation = acceptedInvitation.getOrElse(this.acceptedInvitation),
      updatedUserId = updatedUserId,
      updated = Now.zonedDateTime
    )

  /**
   * Unlike the other updates, this leaves updatedUserId and updated untouched.
   */
  def updateRole(role: NulabAccountRole): NulabAccount =
    copy(role = Some(role))

  def updateSynchronize(synchronize: Boolean, updatedUserId: UserId): NulabAccount =
    // Stamps both the acting user and the current time, so the audit fields move together.
    copy(synchronize = synchronize, updatedUserId = Some(updatedUserId), updated = Now.zonedDateTime)

  // Leaves the updated timestamp unchanged
  def updateByOriginalData(originalData: NulabAccountOriginalData,
                           optSynchronize: Option[Boolean],
                           updatedUserId: UserId): NulabAccount =
    // The original data's fields are wrapped in Some, so they always overwrite. synchronize
    // changes only when optSynchronize is defined.
    copy(
      uniqueId = Some(originalData.uniqueId),
      mailAddress = Some(originalData.email),
      name = Some(originalData.name),
      synchronize = optSynchronize.getOrElse(synchronize),
      updatedUserId = Some(updatedUserId)
    )

}

object NulabAccount {

  def newNulabAccount(spaceId: SpaceId,
                      userId: UserId,
                      synchronize: Boolean,
                      nulabId: String,
                      invitationNulabId: Option[String] = None,
                      uniqueId: Option[String] = None,
                      mailAddress: Option[String] = None,
                      name: Option[String],
                      role: Option[NulabAccountRole] = None,
                      acceptedInvitation: Boolean = true): NulabAccount = {
    // A single timestamp is read once so that created and updated start out equal.
    val now: ZonedDateTime = Now.zonedDateTime
    // createdUserId and updatedUserId stay None. The id is undefined until the record is stored
    // elsewhere.
    NulabAccount(
      id = NulabAccountId.undefined,
      spaceId = spaceId,
      userId = userId,
      synchronize = synchronize,
      nulabId = nulabId,
      invitationNulabId = invitationNulabId,
      uniqueId = uniqueId,
      mailAddress = mailAddress,
      name = name,
      role = role,
      acceptedInvitation = acceptedInvitation,
      created = now,
      updated = now
    )
  }

}
