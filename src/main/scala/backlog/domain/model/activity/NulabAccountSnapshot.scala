/*
 * Copies the nulabId, uniqueId and name of a NulabAccount into a plain case class that does not
 * refer back to the account.
 */
package backlog.domain.model.activity

import backlog.domain.model.nulabaccount.NulabAccount

case class NulabAccountSnapshot(nulabId: String, uniqueId: Option[String], name: Option[String])

object NulabAccountSnapshot {

  def apply(account: NulabAccount): NulabAccountSnapshot =
    NulabAccountSnapshot(nulabId = account.nulabId, uniqueId = account.uniqueId, name = account.name)
}
