/*
 * Account-linking outcome: success carries the four account strings, login failure wraps the
 * error, and cancellation carries no data.
 */
package backlog.domain.model.nulabaccount

/**
 * Nulabアカウント連携時の交渉結果を表す
 */
trait NegotiationResult

case class NegotiationSuccess(nulabId: String, uniqueId: String, name: String, email: String) extends NegotiationResult

// ログインエラー
case class LoginFailed(e: Throwable) extends NegotiationResult

// ログインがキャンセルされた
case object LoginCancelled extends NegotiationResult
