/*
 * Checks that ProjectActivityService builds the expected activity for each event and stores it
 * through its repository port. The port is Fixture's echoing mock, so every awaited result is the
 * very activity that was added, and the test reads its type and content from it. Update events
 * carry a text diff when the old and new text differ. Version edits carry a list of changed
 * fields. The last test checks ProjectActivity.grouping, which merges member-added activities that
 * point at one another.
 */
package backlog.domain.model.activity

import backlog.Fixture._
import backlog.domain.model.project.{ ProjectId, Version, VersionId }
import backlog.domain.model.pullrequest.PullRequestComment
import backlog.domain.model.sharedfile.{ SharedFile, SharedFileType }
import backlog.domain.model.space.UserId
import backlog.domain.model.wiki.WikiHistory
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.mockito.Mockito._

/**
 * One service and mock per test instance; JUnit makes a new instance for each test.
 */
class ProjectActivityServiceTest {

  /**
   * Unstubbed, so add hands back its argument.
   */
  val activities = port[ProjectActivityRepository]
  val service    = new ProjectActivityService(activities)

  /**
   * Issue, wiki and pull request updates.
   */
  @Test
  def updatesAreStoredWithTheDiffOfTheirText(): Unit = {
    val oldIssue = issue()
    // The new description adds a "more" line, and the diff has to show it.
    val updated = await(service.addIssueUpdated(oldIssue, oldIssue.copy(description = "Description\nmore\n"), None, Nil))
    assertEquals(ActivityType.IssueUpdated, updated.activityType)
    assertTrue(updated.content.asInstanceOf[ProjectActivityIssueContent].diff.exists(_.contains("more")))
    // The exact activity that was returned must have been stored, with the fixture's io.
    verify(activities).add(updated)(io)

    val page = wiki()
    val history = WikiHistory.create(page, 2, owner.id)
    // Identical pages give no diff, while the version still comes from the history (2).
    val same = await(service.addWikiUpdated(page, page, history)).content.asInstanceOf[ProjectActivityWikiContent]
    assertEquals((None, Some(2)), (same.diff, same.version))
    // New content "new\n" against "line\n": the diff holds both the added and the removed line.
    val changed = await(service.addWikiUpdated(page.copy(content = Some("new\n")), page, history)).content.asInstanceOf[ProjectActivityWikiContent]
    assertTrue(changed.diff.exists(d => d.contains("new") && d.contains("line")))

    val pr = pullRequest()
    val comment = PullRequestComment.create(pr.id, content = "ok", createdUser = Some(member))
    // The comment travels with the update; the description change is what makes the diff.
    val prUpdated = await(service.addPullRequestUpdated(repository, pr, pr.copy(description = "new\n"), None, comment))
    assertEquals(ActivityType.PullRequestUpdated, prUpdated.activityType)
    assertTrue(prUpdated.content.asInstanceOf[ProjectActivityPullRequestContent].diff.isDefined)
  }

  /**
   * One case per event builder.
   */
  @Test
  def eachEventStoresItsOwnTypeAndContent(): Unit = {
    val version = Version.create(ProjectId(10), "1.0", None, None, None, Some(owner.id)).copy(id = VersionId(7))
    // Renaming 1.0 to 1.1 gives one change, listed as field, new value and old value.
    val changes = await(service.addVersionUpdated(version, version.update(name = Some("1.1"), updatedUserId = UserId(2))))
    assertEquals(List(VersionChange("name", "1.1", "1.0")), changes.content.asInstanceOf[ProjectActivityVersionUpdatedContent].changes)
    assertEquals(ActivityType.VersionDeleted, await(service.addVersionDeleted(version, Some(owner.id))).activityType)
    assertEquals(ActivityType.WikiCreated, await(service.addWikiCreated(wiki())).activityType)
    assertEquals(ActivityType.PullRequestCreated, await(service.addPullRequestCreated(repository, pullRequest(), Some(issue()))).activityType)
    // The added members' ids are kept as editMemberIds.
    val added = await(service.addProjectUserAdded(project(), List(member), Some("welcome"), Some(owner.id)))
    assertEquals((ActivityType.ProjectUserAdded, List(member.id)), (added.activityType, added.content.editMemberIds.toList))
    val file = SharedFile.create(ProjectId(10), "/docs", "a.txt", Some(3L), SharedFileType.File)
    // Built straight from ProjectActivity without the service, so nothing is stored.
    assertEquals(ActivityType.FileDeleted, ProjectActivity.fileDeleted(file).activityType)
  }

  /**
   * Grouping of member-added activities.
   */
  @Test
  def memberActivitiesThatBelongTogetherAreGrouped(): Unit = {
    // Builds a member-added activity with the given id and project. belongsTo lists the ids of
    // activities it groups with.
    def edit(id: Long, projectId: Int, belongsTo: Seq[Long]) = {
      val added = ProjectActivity.projectUserAdded(ProjectId(projectId), List(member), None, Some(owner.id))
      val fragments = belongsTo.map(i => ProjectActivityFragment(ProjectActivityId(i), ActivityType.ProjectUserAdded))
      added.copy(id = ProjectActivityId(id), content = added.content.copy(groupProjectActivities = fragments))
    }
    val wikiActivity = ProjectActivity.wikiCreated(wiki())
    // Activity 2 names 1, so those two merge into one entry. The wiki activity passes through
    // untouched, and activity 3 stays alone: 4 inputs give 3 entries.
    val grouped = ProjectActivity.grouping(List(edit(1, 10, Nil), edit(2, 11, List(1)), wikiActivity, edit(3, 12, Nil)))
    assertEquals(3, grouped.size)
    val first = grouped.head.asInstanceOf[GroupedProjectActivityEditMember]
    // The group takes the later id 2 and lists the projects of both members, 10 and 11.
    assertEquals((ProjectActivityId(2), List(ProjectId(10), ProjectId(11))), (first.id, first.relatedProjectIds))
    assertSame(wikiActivity, grouped(1))
    assertEquals(List(ProjectId(12)), grouped(2).relatedProjectIds)
  }
}
