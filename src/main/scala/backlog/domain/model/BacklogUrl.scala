/*
 * Builds web URLs as strings. A space's base URL comes from the space itself or from the
 * configuration. Users, projects, issues, comments, wikis and pull requests each get a relative
 * path, plus an overload that joins a given base URL to that path with a slash. Commit and branch
 * links take the base URL directly, and the calendar feeds rewrite its scheme to webcal. Comment
 * links reuse their parent's relative path, so changing an issue or pull request path changes its
 * comment links too. No state is kept between calls.
 */
package backlog.domain.model

import backlog.domain.model.config.BacklogConfiguration
import backlog.domain.model.git.GitRepository
import backlog.domain.model.issue.{Issue, Comment}
import backlog.domain.model.project.Project
import backlog.domain.model.pullrequest.{PullRequestComment, PullRequest}
import backlog.domain.model.space.{Space, UserSetting, User}
import backlog.domain.model.wiki.Wiki

object BacklogUrl {

  /**
   * A configured host counts only when present and non-empty, so Some("") falls back to spaceHost
   * just like None.
   */
  private def host(space: Space, configuration: BacklogConfiguration): String =
    (configuration.host match {
      case Some(x) if x.nonEmpty => x
      case _                     => spaceHost(space, configuration)
    })

  def spaceHost(space: Space, configuration: BacklogConfiguration): String =
    // E.g. spaceKey "ab" with domain "x.y" gives "ab.x.y".
    s"${space.spaceKey}.${configuration.domain}"

  /**
   * Same result as spaceUrl; callers that want a prefix for the baseUrl overloads can use either
   * name.
   */
  def baseUrl(space: Space, configuration: BacklogConfiguration): String = spaceUrl(space, configuration)

  def spaceUrl(space: Space, configuration: BacklogConfiguration): String =
    // A space's own baseUrl overrides all configuration values.
    if (space.baseUrl.isDefined) {
      space.baseUrl.get
    } else {
      s"${configuration.scheme}://${host(space, configuration)}${configuration.port.map(":" + _).getOrElse("")}${configuration.contextPath
        .map("/" + _)
        .getOrElse("")}"
    }

  /**
   * Relative forms have no leading slash; the baseUrl overloads add one, so a baseUrl ending in
   * "/" yields "//".
   */
  def userUrl(user: User): String =
    s"user/${user.userId}"

  def userUrl(baseUrl: String, user: User): String =
    s"${baseUrl}/${userUrl(user)}"

  def projectUrl(project: Project): String =
    s"projects/${project.projectKey}"

  def projectUrl(baseUrl: String, project: Project): String =
    s"${baseUrl}/${projectUrl(project)}"

  /**
   * Project key "PRJ" and keyId 12 give "view/PRJ-12".
   */
  def issueUrl(project: Project, issue: Issue): String =
    s"view/${project.projectKey}-${issue.keyId}"

  def issueUrl(baseUrl: String, project: Project, issue: Issue): String =
    s"${baseUrl}/${issueUrl(project, issue)}"

  def commentUrl(project: Project, issue: Issue, comment: Comment): String =
    // The fragment goes on the relative issue path, so project "PRJ", keyId 12, comment id 5 give
    // "view/PRJ-12#comment-5", and the baseUrl overload places it after the full path.
    s"${issueUrl(project, issue)}#comment-${comment.id}"

  def commentUrl(baseUrl: String, project: Project, issue: Issue, comment: Comment): String =
    s"${baseUrl}/${commentUrl(project, issue, comment)}"

  def wikiUrl(wiki: Wiki): String =
    s"alias/wiki/${wiki.id}"

  def wikiUrl(baseUrl: String, wiki: Wiki): String =
    s"${baseUrl}/${wikiUrl(wiki)}"

  def pullRequestUrl(project: Project, repository: GitRepository, pullRequest: PullRequest): String =
    // The repository name goes in unchanged as a path segment, like the project key.
    s"git/${project.projectKey}/${repository.name}/pullRequests/${pullRequest.number}"

  def pullRequestUrl(baseUrl: String, project: Project, repository: GitRepository, pullRequest: PullRequest): String =
    s"${baseUrl}/${pullRequestUrl(project, repository, pullRequest)}"

  def pullRequestCommentUrl(
      project: Project,
      repository: GitRepository,
      pullRequest: PullRequest,
      comment: PullRequestComment
  ): String =
    s"${pullRequestUrl(project, repository, pullRequest)}#comment-${comment.id}"

  def pullRequestCommentUrl(
      baseUrl: String,
      project: Project,
      repository: GitRepository,
      pullRequest: PullRequest,
      comment: PullRequestComment
  ): String =
    s"${baseUrl}/${pullRequestCommentUrl(project, repository, pullRequest, comment)}"

  /**
   * Revision and project key are inserted as given, without URL encoding.
   */
  def svnCommitUrl(baseUrl: String, project: Project, revision: String): String =
    s"${baseUrl}/rev/${project.projectKey}/${revision}"

  def gitCommitUrl(baseUrl: String, project: Project, repoName: String, revision: String): String =
    s"${baseUrl}/git/${project.projectKey}/${repoName}/commit/${revision}"

  def gitBranchLink(baseUrl: String, project: Project, repoName: String, branch: String): String =
    s"${baseUrl}/git/${project.projectKey}/${repoName}/tree/${branch}"

  /**
   * The key, when present, becomes the only query parameter.
   */
  def calendarUrl(baseUrl: String, userSetting: UserSetting): String = {
    // The feed is built on the webcal form of the base URL, not on the base URL as given.
    val url = s"${webCalUrl(baseUrl)}/ical/myissues.ics"
    userSetting.privateAddressKey match {
      case Some(privateAddressKey) => url + s"?key=${privateAddressKey}"
      case None                    => url
    }
  }

  def milestoneCalendarUrl(baseUrl: String, project: Project, privateAddressKey: Option[String]): String = {
    // With no key the suffix is empty, so the result ends in "milestones.ics", matching
    // calendarUrl's None case.
    val param = privateAddressKey.map("?key=" + _).getOrElse("")
    s"${webCalUrl(baseUrl)}/ical/${project.projectKey}/milestones.ics${param}"
  }

  // Replaces the scheme part before "://" with "webcal"
  def webCalUrl(baseUrl: String): String = {
    val hostStartPos = baseUrl.indexOf("://")
    baseUrl.patch(0, "webcal", hostStartPos)
  }
}
