/*
 * Checks that each Star factory builds a link and a bracketed title for what is starred: an issue,
 * an issue comment, a wiki page, a pull request, a pull-request comment or a plain URL. It also
 * checks that the star's comment is cut to a fixed length. The issue, project, wiki, repository,
 * pull request and the users member and owner come from the shared Fixture.
 */
package backlog.domain.model.star

import backlog.Fixture._
import backlog.domain.model.issue.{ Comment, CommentId }
import backlog.domain.model.pullrequest.{ PullRequestComment, PullRequestCommentId }
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class StarTest {

  /**
   * Every factory gets this base, and each expected URL is the base followed directly by a path
   * beginning with a slash.
   */
  val base = "https://demo.tracker.example"

  @Test
  def starsPointAtWhatTheyAreGivenToWithItsTitle(): Unit = {
    // The first user argument, member, comes back as awardId and the second, owner, as
    // presenterId. The title is the issue key in brackets followed by the summary.
    val onIssue = Star.addToIssue(base, issue(), Some("thanks"), project(), member.id, owner.id)
    assertEquals((s"$base/view/PRJ-12", "[PRJ-12] Summary", Some(member.id), Some(owner.id)),
                 (onIssue.url, onIssue.title, onIssue.awardId, onIssue.presenterId))
    // The comment id is fixed at 50, so the URL is the issue's URL with the fragment #comment-50.
    val comment = Comment.create(issue().id, project().id, Some("c"), Nil, Some(member)).copy(id = CommentId(50))
    assertEquals(s"$base/view/PRJ-12#comment-50", Star.addToComment(base, issue(), comment, None, project(), member.id, owner.id).url)
    val onWiki = Star.addToWiki(base, wiki(), None, project(), member.id, owner.id)
    assertEquals((s"$base/alias/wiki/30", "[PRJ] Page"), (onWiki.url, onWiki.title))
    val onPr = Star.addToPullRequest(base, repository, pullRequest(), None, project(), member.id, owner.id)
    assertEquals((s"$base/git/PRJ/app/pullRequests/5", "[PRJ/app#5] Add cache"), (onPr.url, onPr.title))
    // The id is fixed at 70 for the same reason, giving the pull request's URL with #comment-70.
    val prComment = PullRequestComment.create(pullRequest().id, content = "c", createdUser = Some(member)).copy(id = PullRequestCommentId(70))
    assertEquals(s"$base/git/PRJ/app/pullRequests/5#comment-70",
                 Star.addToPullRequestComment(base, repository, pullRequest(), prComment, None, project(), member.id, owner.id).url)
  }

  @Test
  def longCommentsAreCutAndTrailingSpaceDropped(): Unit = {
    // A 150-character comment comes back as 97 characters plus "...", which is 100 characters in
    // all.
    val long = Star.addToUrl("u", "t", Some("x" * 150), None, member.id, owner.id).comment.get
    assertEquals("x" * 97 + "...", long)
    // Trailing spaces and the newline are dropped first, so exactly 100 characters remain and
    // nothing is cut.
    assertEquals(Some("y" * 100), Star.addToUrl("u", "t", Some("y" * 100 + "  \n"), None, member.id, owner.id).comment)
  }
}
