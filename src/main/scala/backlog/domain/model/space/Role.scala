/*
 * Converts user roles to and from numeric and text codes. Each Role object holds an Int value, and
 * its toString gives the text code. The two Role.apply overloads turn either form back into a role
 * and throw IllegalArgumentException for any other input. isSupportRole runs the text parse as a
 * check that returns false instead of throwing.
 */
package backlog.domain.model.space

import backlog.domain.model.space.Role.{Developer, Admin, Viewer, GuestViewer}

import scala.util.control.Exception

/**
 * ユーザーロール
 */
sealed abstract class Role(val value: Int) {
  /**
   * プロジェクト管理者か
   */
  def isAdmin: Boolean = this == Admin

  /**
   * 開発者権限以上を持っているか
   */
  def isDeveloper: Boolean = this == Admin || this == Developer

  /**
   * 閲覧専用ユーザーか
   */
  def isViewer: Boolean = this == Viewer || this == GuestViewer

}

object Role {

  /**
   * プロジェクト管理者
   */
  case object Admin extends Role(255) {
    /**
     * These strings must match the cases in apply(String), so renaming one needs both places
     * changed.
     */
    override def toString: String = "admin"
  }

  /**
   * 開発者
   */
  case object Developer extends Role(94) {
    override def toString: String = "normal-user"
  }
  
  /**
   * レポーター
   */
  case object Reporter extends Role(84) {
    override def toString: String = "reporter"
  }

  /**
   * 読取り専用ユーザ
   */
  case object Viewer extends Role(64) {
    override def toString: String = "viewer"
  }

  /**
   * ゲスト(レポータ)
   */
  case object GuestReporter extends Role(20) {
    override def toString: String = "guest-reporter"
  }

  /**
   * ゲスト(閲覧のみ)
   */
  case object GuestViewer extends Role(0) {
    override def toString: String = "guest-viewer"
  }

  val all = Seq(Admin, Developer, Reporter, Viewer, GuestReporter, GuestViewer)
  /**
   * This list leaves out GuestReporter and GuestViewer.
   */
  val allOnIntegrated = Seq(Admin, Developer, Reporter, Viewer)

  def apply(value: Int): Role =
    value match {
      // 127 also parses to Admin, so Role(127).value is 255, not 127.
      case 255 | 127 => Admin
      case 94 => Developer
      case 84 => Reporter
      case 64 => Viewer
      case 20 => GuestReporter
      case 0 => GuestViewer
      case _ => throw new IllegalArgumentException(s"Illegal id ($value)")
    }

  def apply(value: String): Role =
    value match {
      case "admin" => Admin
      case "normal-user" => Developer
      case "reporter" => Reporter
      case "viewer" => Viewer
      case "guest-reporter" => GuestReporter
      case "guest-viewer" => GuestViewer
      case _ => throw new IllegalArgumentException(s"Illegal id ($value)")
    }

  def isSupportRole(text: String): Boolean =
    // allCatch turns any thrown exception into None, so every unknown text gives false.
    Exception.allCatch.opt(Role(text)).isDefined

}
