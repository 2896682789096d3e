/*
 * Project activity content that pairs a version's id and name with a sequence of changes.
 */
package backlog.domain.model.activity

import backlog.domain.model.project.VersionId

case class ProjectActivityVersionUpdatedContent(id: VersionId, name: String, changes: Seq[VersionChange])
    extends ProjectActivityContent
