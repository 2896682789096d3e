/*
 * Project activity content that holds a list of group snapshots.
 */
package backlog.domain.model.activity

case class ProjectActivityProjectGroupContent(groups: List[GroupSnapshot]) extends ProjectActivityContent
