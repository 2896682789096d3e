/*
 * Immutable value pairing a rev string with its comment string.
 */
package backlog.domain.model.activity

case class Revision(rev: String, comment: String)
