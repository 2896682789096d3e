/*
 * Copies a Group's id and name into a plain value for activity records.
 */
package backlog.domain.model.activity

import backlog.domain.model.group.{Group, GroupId}

case class GroupSnapshot(
  id: GroupId,
  name: String
)

object GroupSnapshot {
  def apply(group: Group): GroupSnapshot = GroupSnapshot(group.id, group.name)
}
