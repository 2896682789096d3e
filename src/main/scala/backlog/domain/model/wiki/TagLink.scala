/*
 * Links a wiki to a tag with an optional display order; create only forwards to the constructor.
 */
package backlog.domain.model.wiki

case class TagLink(
    wikiId: WikiId,
    tagId: TagId,
    displayOrder: Option[Int]
)

object TagLink {
  def create(wikiId: WikiId, tagId: TagId, displayOrder: Option[Int]): TagLink =
    TagLink(wikiId, tagId, displayOrder)
}
