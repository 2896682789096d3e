/*
 * Models a project as an immutable entity: every change returns a copy, so the caller has to store
 * the returned value. Project.create builds a new project, update rewrites the editable settings
 * and the updater, logicalDelete marks the project deleted by number, and addMember derives a
 * member row. Created and updated times come from Now, so two calls made at different moments give
 * different timestamps.
 */
package backlog.domain.model.project

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.config.TextFormattingRule
import backlog.domain.model.space.{ SpaceId, User, UserId }
import backlog.domain.model.time.Now

/**
 * プロジェクト
 *
 * disabled is 0 while the project is alive; a logically deleted project carries its number.
 */
case class Project(id: ProjectId,
                   spaceId: SpaceId,
                   projectKey: String,
                   name: String,
                   useGantt: Boolean,
                   useBurndown: Boolean,
                   useResolvedForChart: Boolean,
                   useParentChildIssue: Boolean,
                   projectLeaderCanEditProjectLeader: Boolean,
                   useWikiTreeView: Boolean,
                   icon: Option[String],
                   textFormattingRule: Option[TextFormattingRule],
                   archived: Boolean,
                   disabled: Int,
                   createdUserId: Option[UserId],
                   created: ZonedDateTime,
                   updatedUserId: Option[UserId],
                   updated: ZonedDateTime)
    extends Entity[ProjectId] {

  /**
   * None keeps the current value. The updater and timestamp are refreshed even when nothing else
   * changes.
   */
  def update(projectKey: Option[String] = None,
             name: Option[String] = None,
             archived: Option[Boolean] = None,
             useGantt: Option[Boolean] = None,
             useBurndown: Option[Boolean] = None,
             useResolvedForChart: Option[Boolean] = None,
             useParentChildIssue: Option[Boolean] = None,
             projectLeaderCanEditProjectLeader: Option[Boolean] = None,
             wikiTreeViewEnable: Option[Boolean] = None,
             textFormattingRule: Option[TextFormattingRule] = None,
             updatedUserId: Option[UserId]): Project =
    // Only the settings passed as Some change. id, spaceId, icon, disabled, createdUserId and
    // created are never touched here. updatedUserId is replaced as given, even by None. Because
    // textFormattingRule uses orElse, passing None keeps the old rule, so a rule that is set
    // cannot be cleared through this method. The parameter wikiTreeViewEnable feeds the field
    // useWikiTreeView.
    copy(
      projectKey = projectKey.getOrElse(this.projectKey),
      name = name.getOrElse(this.name),
      archived = archived.getOrElse(this.archived),
      useGantt = useGantt.getOrElse(this.useGantt),
      useBurndown = useBurndown.getOrElse(this.useBurndown),
      useResolvedForChart = useResolvedForChart.getOrElse(this.useResolvedForChart),
      useParentChildIssue = useParentChildIssue.getOrElse(this.useParentChildIssue),
      projectLeaderCanEditProjectLeader = projectLeaderCanEditProjectLeader.getOrElse(this.projectLeaderCanEditProjectLeader),
      useWikiTreeView = wikiTreeViewEnable.getOrElse(this.useWikiTreeView),
      textFormattingRule = textFormattingRule.orElse(this.textFormattingRule),
      updatedUserId = updatedUserId,
      updated = Now.zonedDateTime
    )

  /**
   * 論理削除: takes the next number after the current maximum for this key; id and key stay.
   */
  def logicalDelete(maxDisabledBase: Int): Project =
    // Example: with maxDisabledBase 3 the copy carries disabled 4, and with 0 it carries 1, so
    // disabled only stays non-zero when the caller passes a maximum of at least zero.
    // updatedUserId is left unchanged; only the timestamp moves.
    copy(disabled = maxDisabledBase + 1, updated = Now.zonedDateTime)

  /**
   * The member row for the user, not an administrator.
   */
  def addMember(user: User): ProjectUser = ProjectUser.create(id, user)
}

/**
 * Companion holding the factory for projects not yet stored.
 */
object Project {

  /**
   * The caller picks every setting except id, archived and disabled. The creator is also recorded
   * as the first updater.
   */
  def create(spaceId: SpaceId,
             projectKey: String,
             name: String,
             useGantt: Boolean,
             useBurndown: Boolean,
             useResolvedForChart: Boolean,
             useParentChildIssue: Boolean,
             projectLeaderCanEditProjectLeader: Boolean,
             useWikiTreeView: Boolean,
             icon: Option[String],
             textFormattingRule: Option[TextFormattingRule],
             createdUserId: Option[UserId]): Project = {
    // Read once, so that created and updated are equal.
    val now = Now.zonedDateTime
    // New projects start unarchived and alive, with ProjectId.undefined as the id and one
    // timestamp shared by created and updated.
    Project(id = ProjectId.undefined,
            spaceId = spaceId,
            projectKey = projectKey,
            name = name,
            useGantt = useGantt,
            useBurndown = useBurndown,
            useResolvedForChart = useResolvedForChart,
            useParentChildIssue = useParentChildIssue,
            projectLeaderCanEditProjectLeader = projectLeaderCanEditProjectLeader,
            useWikiTreeView = useWikiTreeView,
            icon = icon,
            textFormattingRule = textFormattingRule,
            archived = false,
            disabled = 0,
            createdUserId = createdUserId,
            created = now,
            updatedUserId = createdUserId,
            updated = now)
  }
}
