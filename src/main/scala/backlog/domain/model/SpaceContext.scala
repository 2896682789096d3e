/*
 * Derives space-level time values and access flags from the space, its licence and the optional
 * logged-in user. Time helpers read the space's zone and the current instant from Now.
 */
package backlog.domain.model

import backlog.domain.model.licence.Licence
import backlog.domain.model.space.Space
import backlog.domain.model.space.User
import backlog.domain.model.time.Now
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit.DAYS

/**
 * スペース(プロジェクト以上の階層)に対するリクエスト、レスポンス情報を保持します。
 */
trait SpaceContext extends BacklogContext {

  val space: Space
  val licence: Licence
  val spaceOwner: User
  /**
   * Defaults to None, so isAuthorizedUser is true only where an implementation overrides this.
   */
  val loginUser: Option[User] = None

  def currentTimeZone() = space.spaceDateTimeZone

  /**
   * ミリ秒指定でTimezoneOffsetを返す (ex. JST: +9:00 -> 32400000)
   */
  def timezoneOffset: Long = currentTimeZone.getRules().getOffset(Now.zonedDateTime(ZoneOffset.UTC).toInstant).getTotalSeconds * 1000

  /**
   * スペースのタイムゾーンでの「今日」開始時刻(0:00)を返します。
   */
  def spaceTimezoneTodayMillis: Long =
    // Truncation happens in the space zone before converting, so the result is local midnight
    // rather than UTC midnight.
    Now.zonedDateTime(currentTimeZone).truncatedTo(DAYS).toInstant.toEpochMilli

  /**
   * 認証済みユーザか(自分のプライベートプロジェクトや設定が参照できるか)
   */
  // TODO: It's necessary to check if the user is the member of current space?
  def isAuthorizedUser: Boolean = loginUser.isDefined

  def isEnableNulabAccount: Boolean = licence.nulabAccount && space.useNulabAccount
}
