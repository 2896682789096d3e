/*
 * Payload holding a revision number and its comment; it overrides none of the inherited reference
 * lists.
 */
package backlog.domain.model.activity

case class ProjectActivitySVNContent(rev: Int, comment: String) extends ProjectActivityContent
