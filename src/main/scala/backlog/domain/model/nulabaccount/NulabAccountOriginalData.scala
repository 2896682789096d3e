/*
 * Immutable record of a user account's four required string fields.
 */
package backlog.domain.model.nulabaccount

case class NulabAccountOriginalData(
  // ユーザーアカウント
  nulabId: String,
  uniqueId: String,
  name: String,
  email: String
)
