/*
 * Builds Star records that tie an awarding and a presenting user to a target URL, with a display
 * title and an optional short comment. Each target-specific factory gets a URL from BacklogUrl and
 * a bracketed title from its target, then passes both to addToUrl. addToUrl tidies the comment and
 * fills in the id and audit fields. Stars built here carry the undefined id, so they describe a
 * star that has not been stored yet.
 */
package backlog.domain.model.star

import java.time.ZonedDateTime

import backlog.domain.model.BacklogUrl
import backlog.domain.model.time.Now
import backlog.domain.model.issue.{Comment, Issue}
import backlog.domain.model.project.{Project, ProjectId}
import backlog.domain.model.pullrequest.{PullRequest, PullRequestComment}
import backlog.domain.model.git.GitRepository
import backlog.domain.model.space.UserId
import backlog.domain.model.wiki.Wiki

/**
 * awardId and presenterId are optional here, although every factory in the companion fills both;
 * createdUserId and updatedUserId copy presenterId in those factories.
 */
case class Star(id: StarId,
                awardId: Option[UserId],
                presenterId: Option[UserId],
                projectId: Option[ProjectId],
                url: String,
                title: String,
                comment: Option[String],
                createdUserId: Option[UserId],
                created: ZonedDateTime,
                updatedUserId: Option[UserId],
                updated: ZonedDateTime) {}

object Star {

  /**
   * Chomping runs before the length check, so trailing whitespace never counts toward the cap. A
   * 150-character comment is stored as its first 97 characters plus "...", 100 in all; one of
   * exactly 100 is kept as is.
   */
  def addToUrl(url: String,
               title: String,
               comment: Option[String],
               projectId: Option[ProjectId],
               awardId: UserId,
               presenterId: UserId): Star = {
    // Comments longer than 100 characters are cut to 97 characters plus "..."
    val chompComment = comment.map(chomp).map(v => if (v.length > 100) v.substring(0, 97) + "..." else v)
    // A single timestamp feeds both created and updated, so a new star has them equal.
    val now = Now.zonedDateTime
    Star(
      id = StarId.undefined,
      awardId = Some(awardId),
      presenterId = Some(presenterId),
      projectId = projectId,
      url = url,
      title = title,
      comment = chompComment,
      createdUserId = Some(presenterId),
      created = now,
      updatedUserId = Some(presenterId),
      updated = now
    )
  }

  def addToIssue(baseUrl: String,
                 issue: Issue,
                 comment: Option[String],
                 project: Project,
                 awardId: UserId,
                 presenterId: UserId): Star = {
    val url = BacklogUrl.issueUrl(baseUrl, project, issue)
    // For project key PRJ, issue keyId 12 and summary Fix login, the title is "[PRJ-12] Fix
    // login".
    val title = s"[${project.projectKey}-${issue.keyId}] ${issue.summary}"
    addToUrl(url, title, comment, Some(project.id), awardId, presenterId)
  }

  def addToComment(baseUrl: String,
                   issue: Issue,
                   issueComment: Comment,
                   comment: Option[String],
                   project: Project,
                   awardId: UserId,
                   presenterId: UserId): Star = {
    // The URL targets the single comment, while the title names the parent issue, exactly as in
    // addToIssue.
    val url = BacklogUrl.commentUrl(baseUrl, project, issue, issueComment)

    val title = s"[${project.projectKey}-${issue.keyId}] ${issue.summary}"
    addToUrl(url, title, comment, Some(project.id), awardId, presenterId)
  }

  def addToWiki(baseUrl: String,
                wiki: Wiki,
                comment: Option[String],
                project: Project,
                awardId: UserId,
                presenterId: UserId): Star = {
    val url = BacklogUrl.wikiUrl(baseUrl, wiki)

    // Wiki titles carry only the project key, e.g. "[PRJ] Home"; the URL is built from the wiki
    // without the project.
    val title = s"[${project.projectKey}] ${wiki.name}"
    addToUrl(url, title, comment, Some(project.id), awardId, presenterId)
  }

  def addToPullRequest(baseUrl: String,
                       repository: GitRepository,
                       pullRequest: PullRequest,
                       comment: Option[String],
                       project: Project,
                       awardId: UserId,
                       presenterId: UserId): Star = {
    val url = BacklogUrl.pullRequestUrl(baseUrl, project, repository, pullRequest)

    // Repository repo and pull request 3 titled Add tests give "[PRJ/repo#3] Add tests".
    val title = s"[${project.projectKey}/${repository.name}#${pullRequest.number}] ${pullRequest.summary}"
    addToUrl(url, title, comment, Some(project.id), awardId, presenterId)
  }

  def addToPullRequestComment(baseUrl: String,
                              repository: GitRepository,
                              pullRequest: PullRequest,
                              pullRequestComment: PullRequestComment,
                              comment: Option[String],
                              project: Project,
                              awardId: UserId,
                              presenterId: UserId): Star = {
    // The URL targets the comment, while the title reuses the pull request's.
    val url = BacklogUrl.pullRequestCommentUrl(baseUrl, project, repository, pullRequest, pullRequestComment)

    val title = s"[${project.projectKey}/${repository.name}#${pullRequest.number}] ${pullRequest.summary}"
    addToUrl(url, title, comment, Some(project.id), awardId, presenterId)
  }

  // Removes trailing whitespace and line breaks
  private def chomp(s: String): String = s.replaceAll("(?:\\s|\r?\n)+$", "")

}
