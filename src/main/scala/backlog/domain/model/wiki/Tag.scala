/*
 * A tag is an entity with an id and a name; create gives it TagId.undefined.
 */
package backlog.domain.model.wiki

import backlog.domain.model.Entity

case class Tag(id: TagId, name: String) extends Entity[TagId]

object Tag {
  def create(name: String): Tag = Tag(TagId.undefined, name)
}
