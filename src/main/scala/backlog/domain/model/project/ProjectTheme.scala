/*
 * Holds a project's theme settings as an entity. The companion builds a default theme with an
 * undefined id, the default theme type, no header image and no background color. Its created and
 * updated times come from one clock read.
 */
package backlog.domain.model.project

import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now
import backlog.domain.model.{Entity}

import java.time.ZonedDateTime

case class ProjectTheme(
    id: ProjectThemeId,
    projectId: ProjectId,
    themeType: ThemeType,
    headerImage: Boolean,
    headerImageRepeat: Boolean,
    headerImageAlign: Option[Int],
    headerBackgroundColor: Option[String],
    createdUserId: Option[UserId],
    created: ZonedDateTime,
    updatedUserId: Option[UserId],
    updated: ZonedDateTime
) extends Entity[ProjectThemeId]

object ProjectTheme {
  def defaultTheme(projectId: ProjectId): ProjectTheme = {
    // Reading Now once makes created and updated identical; two separate reads could differ.
    val now = Now.zonedDateTime
    ProjectTheme(
      id = ProjectThemeId.undefined,
      projectId = projectId,
      themeType = ThemeType.defaultThemeType,
      headerImage = false,
      headerImageRepeat = true,
      headerImageAlign = Some(0),
      headerBackgroundColor = None,
      createdUserId = None,
      created = now,
      updatedUserId = None,
      updated = now
    )
  }
}
