/*
 * Declares how raw markup becomes rendered text, with one entry point per kind of content. Most
 * overloads take the user's context implicitly, while the content-specific ones also take the
 * issue, wiki or pull request id the text belongs to.
 */
package backlog.domain.model.wiki

import backlog.domain.model.config.TextFormattingRule
import backlog.domain.model.issue.IssueId
import backlog.domain.model.project.Project
import backlog.domain.model.pullrequest.PullRequestId
import backlog.domain.model.space.SpaceId
import backlog.domain.model.UserContext

trait TextRenderingService {

  def render(raw: String)(implicit ctx: UserContext): String

  def render(raw: String, project: Project)(implicit ctx: UserContext): String

  /**
   * This overload takes no implicit UserContext, so the caller passes the formatting rule, space
   * id and space URL directly.
   */
  def render(textFormattingRule: TextFormattingRule,
             raw: String,
             spaceId: SpaceId,
             spaceUrl: String,
             project: Project): String

  /**
   * The checklistEnabled flag lets callers render issue text with checklist handling turned on or
   * off.
   */
  def renderIssueContent(raw: String, project: Project, issueId: IssueId, checklistEnabled: Boolean)(
    implicit ctx: UserContext): String

  def renderWikiContent(raw: String, project: Project, wikiId: WikiId)(implicit ctx: UserContext): String

  def renderPullRequestContent(raw: String, project: Project, pullRequestId: PullRequestId)(
    implicit ctx: UserContext): String

  def renderActivityContent(raw: String, project: Project)(implicit ctx: UserContext): String

  def renderNotificationContent(raw: String, project: Project)(implicit ctx: UserContext): String

  /**
   * Takes and returns plain strings: the caller supplies content, the checklist index, its new
   * checked state and the formatting rule that parses it.
   */
  def replaceChecklist(content: String,
                       index: Int,
                       checked: Boolean,
                       textFormattingRule: TextFormattingRule): String
}
