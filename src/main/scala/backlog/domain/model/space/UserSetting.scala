/*
 * Models one user's settings as an immutable entity whose id is that user's id, with a companion
 * that builds the starting defaults. Each change returns a new copy, so a caller has to save the
 * returned value for the change to last.
 */
package backlog
package domain.model.space

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.time.Now

case class UserSetting(
  userId: UserId,
  showCreatedIssue: Option[Boolean] = None,
  usePrivateAddress: Boolean,
  privateAddressKey: Option[String] = None,
  lastUpdatedNum: Option[Int] = None,
  lastUpdatedDisabledTypes: Option[String] = None,
  useCollapseComment: Option[Boolean] = None,
  useShortcutKey: Option[Boolean] = None,
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime
) extends Entity[UserId] {
  /**
   * Replaces both flags but leaves updatedUserId and updated untouched, unlike
   * updateUseShortcutKey.
   */
  def update(useCollapseComment: Option[Boolean], useShortcutKey: Option[Boolean]): UserSetting =
    copy(
      useCollapseComment = useCollapseComment,
      useShortcutKey = useShortcutKey
    )

  /**
   * Also records who made the change and stamps updated with the current time from Now.
   */
  def updateUseShortcutKey(useShortcutKey: Option[Boolean], updatedUserId: Option[UserId]): UserSetting =
    copy(
      useShortcutKey = useShortcutKey,
      updatedUserId = updatedUserId,
      updated = Now.zonedDateTime
    )

  override val id: UserId = userId
}

object UserSetting {
  def defaultSettings(
    userId: UserId,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime = Now.zonedDateTime
  ): UserSetting =
    // The creator is also recorded as the last updater, and the creation time as the update time;
    // collapsed comments start on and the other flags start off.
    UserSetting(
      userId = userId,
      usePrivateAddress = false,
      createdUserId = createdUserId,
      created = created,
      updatedUserId = createdUserId,
      updated = created,
      showCreatedIssue = Some(false),
      useShortcutKey = Some(false),
      useCollapseComment = Some(true)
    )
}
