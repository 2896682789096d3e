/*
 * Holds one user's mail notification flags for one project, along with who created and last
 * updated the record and when. Its identity is the user and project pair rather than a separate
 * key.
 */
package backlog.domain.model.space

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.project.ProjectId

/**
 * The creator and updater user ids default to None, but the created and updated times have no
 * default and must be given.
 */
case class UserProjectMailSetting(userId: UserId,
                                  projectId: ProjectId,
                                  mail: Boolean,
                                  issue: Boolean,
                                  comment: Boolean,
                                  allIssue: Boolean,
                                  assignedIssue: Boolean,
                                  createdIssue: Boolean,
                                  wiki: Boolean,
                                  notified: Boolean,
                                  summary: Boolean,
                                  subversion: Boolean,
                                  git: Boolean,
                                  createdUserId: Option[UserId] = None,
                                  created: ZonedDateTime,
                                  updatedUserId: Option[UserId] = None,
                                  updated: ZonedDateTime)
    extends Entity[UserProjectMailSettingId]
    with ProjectMailSetting {
  /**
   * Built once from userId and projectId when the object is constructed, so a copy that changes
   * either field gets a new id.
   */
  val id = UserProjectMailSettingId(userId, projectId)
}
