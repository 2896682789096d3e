/*
 * Models the two OAuth client types as sealed singletons carrying integer ids, with a lookup from
 * id back to its object.
 */
package backlog.domain.model.oatuth2

/**
 * OAuthクライアントタイプ
 */
sealed abstract class OAuth2ClientType(val id: Int)

object OAuth2ClientType {
  case object ConfidentialClient extends OAuth2ClientType(0)
  case object PublicClient       extends OAuth2ClientType(1)

  val values: Array[OAuth2ClientType] =
    Array(ConfidentialClient, PublicClient)

  /**
   * Ids other than 0 and 1 throw IllegalArgumentException; there is no fallback type.
   */
  def apply(id: Int): OAuth2ClientType = {
    id match {
      // These are qualified stable identifiers, so they match by equality instead of binding a
      // variable; apply(1) skips this case and returns PublicClient.
      case ConfidentialClient.id => ConfidentialClient
      case PublicClient.id       => PublicClient
      case _ => throw new IllegalArgumentException(s"Illegal id: $id")
    }
  }
}
