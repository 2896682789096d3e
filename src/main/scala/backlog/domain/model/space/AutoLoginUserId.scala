/*
 * Defines a string identifier for auto-login records, an undefined sentinel, and derivation of an
 * identifier from a session id.
 */
package backlog.domain.model.space

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import backlog.domain.model.{Identifier, Undefined}

class AutoLoginUserId(x: String) extends Identifier[String] {
  def value: String = x
}

object AutoLoginUserId {

  val undefined =
    new AutoLoginUserId(x = "") with Undefined

  def apply(value: String): AutoLoginUserId = new AutoLoginUserId(value)

  def fromSessionId(sessionId: String): AutoLoginUserId =
    // The suffix is 16 digits from year down to hundredths of a second in the system default zone,
    // so two calls with the same session id in the same hundredth give equal ids.
    AutoLoginUserId(sessionId + ZonedDateTime.now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSS")))
}
