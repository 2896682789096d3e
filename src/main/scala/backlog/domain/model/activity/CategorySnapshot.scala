/*
 * Captures a Category's id, name and optional display order in a separate activity-model value.
 */
package backlog.domain.model.activity

import backlog.domain.model.project.{Category, CategoryId}

case class CategorySnapshot(
    id: CategoryId,
    name: String,
    displayOrder: Option[Int]
)

object CategorySnapshot {
  /**
   * Overloads the case-class apply to build from a Category.
   */
  def apply(category: Category): CategorySnapshot =
    CategorySnapshot(
      category.id,
      category.name,
      category.displayOrder
    )
}
