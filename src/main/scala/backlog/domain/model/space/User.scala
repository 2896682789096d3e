/*
 * Models a space member as an immutable case class whose change methods return modified copies,
 * stamping times from Now where they do. Role checks combine the member's own role with the
 * optional linked NulabAccount's role, and both nulabAccountRole and canUpdateRole share the same
 * fallback. The companion's newUser builds a record with an undefined id, no last login and
 * disabled set to 0.
 */
package backlog.domain.model.space

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.nulabaccount.{ NulabAccount, NulabAccountRole }
import backlog.domain.model.time.Now

case class User(
  id: UserId,
  spaceId: SpaceId,
  userId: String,
  password: Option[String],
  name: String,
  mailAddress: String,
  role: Role,
  icon: Option[String],
  lang: Option[Language],
  timezone: Option[String],
  lastLoginTime: Option[ZonedDateTime],
  disabled: Int,
  nulabAccount: Option[NulabAccount],
  createdUserId: Option[UserId],
  created: ZonedDateTime,
  updatedUserId: Option[UserId],
  updated: ZonedDateTime
) extends Entity[UserId]
    with Product {

  def isDeveloper: Boolean = role.isDeveloper

  /**
   * Any nonzero disabled value makes the user unavailable.
   */
  def isAvailable: Boolean = disabled == 0

  /**
   * A role on the linked account wins; otherwise an admin role maps to Admin and anything else to
   * User.
   */
  def nulabAccountRole: NulabAccountRole =
    nulabAccount.flatMap(account => account.role).getOrElse {
      if (role.isAdmin) NulabAccountRole.Admin else NulabAccountRole.User
    }

  /**
   * Leaves updated and updatedUserId unchanged.
   */
  def updateLastLoginTime(): User =
    this.copy(
      lastLoginTime = Some(Now.zonedDateTime)
    )

  def disable(
    disabledNumber: Int,
    updatedUserId: Option[UserId]
  ): User =
    this.copy(
      disabled = disabledNumber,
      updated = Now.zonedDateTime,
      updatedUserId = updatedUserId
    )

  def backToOriginalData(userOriginalData: UserOriginalData): User =
    this.copy(
      mailAddress = userOriginalData.mailAddress,
      name = userOriginalData.name,
      icon = userOriginalData.icon
    )

  /**
   * Missing account values keep the current ones, but the icon is always replaced by a path from
   * this user's id, e.g. id 42 gives NulabAccountIcon.action?userId=42.
   */
  def updateByNulabAccount(nulabAccount: NulabAccount): User =
    this.copy(
      name = nulabAccount.name.getOrElse(this.name),
      mailAddress = nulabAccount.mailAddress.getOrElse(this.mailAddress),
      icon = Some("NulabAccountIcon.action?userId=" + this.id.value)
    )

  /**
   * A None argument keeps the current value, yet updated and updatedUserId are always replaced.
   */
  def update(
    password: Option[String],
    name: Option[String],
    mailAddress: Option[String],
    role: Option[Role],
    icon: Option[String],
    updatedUserId: Option[UserId]
  ): User =
    this.copy(
      password = password.orElse(this.password),
      name = name.getOrElse(this.name),
      mailAddress = mailAddress.getOrElse(this.mailAddress),
      role = role.getOrElse(this.role),
      icon = icon.orElse(this.icon),
      updated = Now.zonedDateTime,
      updatedUserId = updatedUserId
    )

  /**
   * Unlike name, mail address and role, lang and timezone are assigned as given, so None clears
   * them.
   */
  def update(
    name: Option[String],
    mailAddress: Option[String],
    icon: Option[String],
    role: Option[Role],
    lang: Option[Language],
    timezone: Option[String],
    updatedUserId: Option[UserId]
  ): User =
    this.copy(
      name = name.getOrElse(this.name),
      mailAddress = mailAddress.getOrElse(this.mailAddress),
      role = role.getOrElse(this.role),
      icon = this.icon, // keeps the current icon
      lang = lang,
      timezone = timezone,
      updated = Now.zonedDateTime,
      updatedUserId = updatedUserId
    )

  /**
   * Refuses by throwing IllegalArgumentException; without integration every change passes. A user
   * with no linked account and an admin role resolves to Admin, so a non-admin newRole throws.
   */
  def canUpdateRole(newRole: Role, nulabAppsIntegration: Boolean = false): Unit =
    if (nulabAppsIntegration) {
      val naRole = this.nulabAccount
        .flatMap(_.role)
        .getOrElse(if (this.role.isAdmin) NulabAccountRole.Admin else NulabAccountRole.User)
      if (naRole.isAdmin) {
        if (!newRole.isAdmin) {
          throw new IllegalArgumentException("Admin on Nulab Apps must be Admin")
        }
      } else {
        if (newRole.isAdmin) {
          throw new IllegalArgumentException("Not admin on Nulab Apps cannot be Admin")
        }
      }
    }

  /**
   * Replaces all three fields unconditionally, so a None icon removes the current one.
   */
  def updateRelativeOriginalUserData(icon: Option[String], mailAddress: String, name: String): User =
    this.copy(name = name, mailAddress = mailAddress, icon = icon)

  def updatePassword(hashedPassword: String): User =
    this.copy(
      password = Some(hashedPassword)
    )
}
object User {

  def newUser(
    spaceId: SpaceId,
    userId: String,
    password: Option[String],
    name: String,
    mailAddress: String,
    role: Role,
    icon: Option[String] = None,
    lang: Option[Language] = None,
    timezone: Option[String] = None,
    createdUserId: Option[UserId] = None
  ): User = {
    // Reading the clock once makes created and updated identical.
    val now = Now.zonedDateTime
    User(
      UserId.undefined,
      spaceId,
      userId,
      password,
      name,
      mailAddress,
      role,
      icon,
      lang,
      timezone,
      None,
      0,
      None,
      createdUserId,
      now,
      createdUserId,
      now
    )
  }
}
