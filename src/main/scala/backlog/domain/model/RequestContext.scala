/*
 * Holds per-request data (language, user agent, cookies, session) and derives browser facts and UI
 * state from it. The two mixins use self-types, so they can only be mixed into a RequestContext
 * and read its abstract vals.
 */
package backlog.domain.model

import java.net.InetAddress
import java.time.{ Instant, ZoneId, ZonedDateTime }
import java.time.format.DateTimeFormatter

import scala.util.control.Exception.allCatch

import backlog.domain.model.space.{ Language, SpaceId, User }

trait RequestContext extends UserAgentSupport with CookieSupport {
  val requestId: String
  val currentLang: Language
  val userAgent: Option[String]
  val cookieValues: Map[String, String]
  val sessionValues: Map[String, String]

  def isJapanese: Boolean = currentLang == Language.Japanese
}

object RequestContext {

  private val timeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")

  /**
   * Joins the local time to the second, the space, the user id or "*" when anonymous, and the
   * local host name with hyphens, so the same user on the same host within one second gets the
   * same id.
   */
  def buildRequestId(spaceId: SpaceId, user: Option[User]): String = {
    val time   = ZonedDateTime.now().format(timeFormatter)
    val userId = user.map(_.id.toString).getOrElse("*")
    val hostName = InetAddress.getLocalHost.getHostName
    s"$time-$spaceId-$userId-$hostName"
  }

}

trait UserAgentSupport {
  this: RequestContext =>

  /**
   * Both anchored by the surrounding .*, so they capture the digits after the name, slash
   * optional: "Chrome/120.0" gives 120.
   */
  private val chromeVersionRegex  = """.*Chrome/?([0-9]+).*""".r
  private val firefoxVersionRegex = """.*Firefox/?([0-9]+).*""".r

  def isWindows: Boolean = userAgent.exists(_.contains("Windows"))

  def isChrome: Boolean = userAgent.exists(_.contains("Chrome"))

  def getChromeVersion: Option[Int] = userAgent match {
    case Some(chromeVersionRegex(version)) => Some(version.toInt)
    case _                                 => None
  }

  def isFirefox: Boolean = userAgent.exists(_.contains("Firefox"))

  def getFirefoxVersion: Option[Int] = userAgent match {
    case Some(firefoxVersionRegex(version)) => Some(version.toInt)
    case _                                  => None
  }

}

trait CookieSupport {
  this: RequestContext =>

  import CookieSupport._

  /**
   * The value must contain the branch but not prefixed by a hyphen: for branch "main", "main" is
   * folded and "dev-main" is not.
   */
  def isFolding(key: String, branch: String): Boolean = cookieValues.get(foldingPrefix + key) match {
    case None    => false
    case Some(v) => !v.contains(s"-$branch") && v.contains(branch)
  }

  def noticeLastClosed: Option[ZonedDateTime] =
    cookieValues.get(CookieSupport.noticeLastClosed).flatMap(string2ZonedDateTime)

  def noticePopupLastClosed: Option[ZonedDateTime] =
    cookieValues.get(CookieSupport.noticePopupLastClosed).flatMap(string2ZonedDateTime)

  /**
   * A non-numeric value yields None instead of throwing; numbers are epoch milliseconds in the
   * system zone.
   */
  private def string2ZonedDateTime(mills: String): Option[ZonedDateTime] =
    allCatch.opt(mills.toLong).map(millis => ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault))

}

/**
 * Cookie names read by CookieSupport.
 */
object CookieSupport {
  val foldingPrefix          = "fld_"
  val autoidName             = "autoid"
  val lastLoginMethodName    = "llm"
  val loginSpaceKey          = "lsk"
  val loginName              = "login"
  val noticeLastClosed       = "nlc"
  val noticePopupLastClosed  = "nplc"
}
