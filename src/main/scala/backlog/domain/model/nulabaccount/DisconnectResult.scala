/*
 * Disconnect outcome: one shared success object, or a failure wrapping the thrown error.
 */
package backlog.domain.model.nulabaccount

/**
 * Nulabアカウントとの接続解除処理の結果
 */
trait DisconnectResult

case object DisconnectSuccess extends DisconnectResult

case class  DisconnectFailed(e: Throwable) extends DisconnectResult
