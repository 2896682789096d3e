/*
 * Unit tests for project items: project update and logical delete, the category, version and
 * issue-type services whose deletes also touch issues, the validators for projects and their
 * items, and in-place updates with reordering. Collaborators are Mockito mocks, service results
 * are futures the tests await, and expected failures are read back as exceptions.
 */
package backlog.domain.model.project

import java.time.LocalDate

import backlog.Fixture._
import backlog.domain.model.activity.{ ProjectActivityRepository, ProjectActivityService }
import backlog.domain.model.customfield.definition.{ CustomFieldId, CustomFieldRepository }
import backlog.domain.model.error.ValidationError
import backlog.domain.model.Validator
import backlog.domain.model.issue.{ Comment, CommentRepository, Issue, IssueId, IssueRepository }
import backlog.domain.model.job.JobService
import backlog.domain.model.space.UserId
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito._

class ProjectItemsTest {

  /**
   * Runs a validator and keeps only each error's message key, in the order the validator reports
   * them, so tests compare plain key lists; Nil means the value passed.
   */
  def errors[A](validator: Validator[A], a: A): List[String] = await(validator.test(a)).map(_.messageKey)

  @Test
  def projectUpdateKeepsWhatItIsNotGivenAndLogicalDeleteTakesTheNextNumber(): Unit = {
    // useGantt is turned on first so the update can be shown to keep it when it is not given.
    val p = project().copy(useGantt = true)
    // Only the name, the wiki tree view flag and the updater are given; the key PRJ and the gantt
    // flag must come through unchanged.
    val u = p.update(name = Some("Renamed"), wikiTreeViewEnable = Some(true), updatedUserId = Some(member.id))
    assertEquals(("Renamed", "PRJ", true, true, Some(member.id)), (u.name, u.projectKey, u.useGantt, u.useWikiTreeView, u.updatedUserId))
    // With 2 as the highest disabled number already used, the deleted project gets disabled = 3
    // and keeps its id and key.
    val d = p.logicalDelete(maxDisabledBase = 2)
    assertEquals((3, p.id, "PRJ"), (d.disabled, d.id, d.projectKey))
    assertEquals("gray -pattern-dot", ThemeType(12).name)
  }

  @Test
  def deletingACategoryOrVersionClearsItFromIssuesAfterTheRemove(): Unit = {
    val categories = port[CategoryRepository]
    val versions   = port[VersionRepository]
    val issues     = port[IssueRepository]
    // The id is forced to 5 by copy so the stub and the verifications below can match on it.
    val category   = Category.create("UI", ProjectId(10), createdUserId = None).copy(id = CategoryId(5))
    when(categories.categoryOfId(ProjectId(10), CategoryId(5))(io)).thenReturn(ok(category))
    await(new CategoryService(categories, issues).deleteCategory(ProjectId(10), CategoryId(5)))
    // inOrder makes the test fail unless the category row is removed before the issues using it
    // are updated.
    val order = inOrder(categories, issues)
    order.verify(categories).remove(CategoryId(5))(io)
    order.verify(issues).updateFirstCategory(ProjectId(10), CategoryId(5))(io)

    val version = Version.create(ProjectId(10), "1.0", None, None, None, None).copy(id = VersionId(7))
    // deleteVersion returns the version it was given and also updates the issues that use version
    // 7.
    assertEquals(version, await(new VersionService(versions, issues).deleteVersion(version)))
    verify(issues).updateFirstVersion(ProjectId(10), VersionId(7))(io)
  }

  @Test
  def deletingAnIssueTypeMovesItsFieldsAndIssuesToTheSubstitute(): Unit = {
    val (types, issues, comments, fields, activities, jobs) =
      (port[IssueTypeRepository], port[IssueRepository], port[CommentRepository], port[CustomFieldRepository],
       port[ProjectActivityRepository], port[JobService])
    val service = new IssueTypeService(jobs, new ProjectActivityService(activities), types, issues, comments, activities, fields)
    // bug is the type being deleted; task, with id 2 and name タスク, is the substitute.
    val (bug, task) = (issueType(1), issueType(2, "タスク"))
    when(types.issueTypeOfId(ProjectId(10), task.id)(io)).thenReturn(ok(task))
    // The project's issue types are stubbed as only the substitute.
    when(types.allIssueTypesOfProjectId(ProjectId(10))(io)).thenReturn(ok(List(task)))
    when(fields.allCustomFieldOfProject(ProjectId(10), bug.id)(io)).thenReturn(ok(Nil))
    when(fields.allCustomFieldOfProject(ProjectId(10), task.id)(io)).thenReturn(ok(Nil))
    // The first lookup returns issue 100 and every later one returns Nil, so issue 100 is handed
    // out once.
    when(issues.idsOfIssueType(ProjectId(10), bug.id)(io)).thenReturn(ok(List(IssueId(100))), ok(Nil))
    when(issues.issueOfId(IssueId(100), true)(io)).thenReturn(ok(issue()))

    await(service.deleteIssueType(bug, task.id))
    // Issue 100 must be saved with the substitute type, matched by its name.
    verify(issues).update(where[Issue](_.issueType.name == "タスク"))(*)
    // The move is recorded on the issue as a comment with an issueType changelog entry.
    verify(comments).add(where[Comment](_.changelog.exists(_.field == "issueType")))(*)
    verify(activities).add(*)(*)
    // With no custom fields on either type, the field update is called with an empty list.
    verify(fields).updateIssueTypeId(Nil, bug.id, task.id)(io)
    verify(types).remove(bug)(io)
    // Waits up to 2000 ms because the webhook job may be queued after the awaited future has
    // finished.
    verify(jobs, timeout(2000)).queueRequestWebhookJob(any(classOf[backlog.domain.model.activity.ProjectActivity]))

    // Naming the deleted type itself as its substitute fails with IllegalArgumentException.
    assertTrue(failure(service.deleteIssueType(bug, bug.id)).isInstanceOf[IllegalArgumentException])
  }

  @Test
  def projectValidatorChecksKeyPatternAndLengths(): Unit = {
    // A single underscore in the key passes the pattern.
    assertEquals(Nil, errors(ProjectValidator, project(key = "BLG_2")))
    // A doubled underscore breaks the key pattern and yields only that error.
    assertEquals(List("err.project.projectKey.invalid"), errors(ProjectValidator, project(key = "BLG__2")))
    // A 26-character key and a blank name give two errors, key first, so the name is checked after
    // the key.
    assertEquals(List("err.project.projectKey.length", "err.project.name.length"),
                 errors(ProjectValidator, project(key = "A" * 26).copy(name = "   ")))
  }

  @Test
  def versionCategoryAndIssueTypeValidatorsCheckTheirRules(): Unit = {
    // A 1001-character description and a start date a month after the due date yield exactly these
    // two errors, description first.
    val v = Version.create(ProjectId(10), "1.0", Some("d" * 1001), Some(LocalDate.of(2020, 2, 1)), Some(LocalDate.of(2020, 1, 1)), None)
    assertEquals(List("err.version.description.length", "err.version.startAfterDue"), errors(VersionValidator, v))
    // A 41-character name and a 1999 due date yield the length and minimum-date errors; clearing
    // the description and start date removes the earlier two.
    assertEquals(List("err.version.name.length", "err.version.releaseDueDate.min"),
                 errors(VersionValidator, v.copy(name = "x" * 41, description = None, startDate = None, releaseDueDate = Some(LocalDate.of(1999, 1, 1)))))
    // A name made only of three spaces fails the length check.
    assertEquals(List("err.category.name.length"), errors(CategoryValidator, Category.create(" " * 3, ProjectId(10), createdUserId = None)))
    // A 21-character name fails the length rule, and the uppercase color #E30000 fails the color
    // rule.
    assertEquals(List("err.issueType.name.length", "err.issueType.color"),
                 errors(IssueTypeValidator, issueType(1, "x" * 21).copy(color = "#E30000")))
  }

  @Test
  def itemsAreUpdatedAndReorderedFromZero(): Unit = {
    val v = Version.create(ProjectId(10), "1.0", Some("old"), None, None, None)
    // Some(None) clears the description; archived becomes true and the name is untouched.
    val u = v.update(description = Some(None), archived = Some(true), updatedUserId = UserId(2))
    assertEquals(("1.0", None, true), (u.name, u.description, u.archived))
    // reorder numbers display order from zero in list order: v gets 0 and u gets 1.
    assertEquals(List(Some(0), Some(1)), Version.reorder(List(v, u)).map(_.displayOrder))
    // Updating only the name leaves the color as it was, #e30000.
    assertEquals(("Renamed", "#e30000"), { val t = issueType(1).update(Some("Renamed"), None, UserId(2)); (t.name, t.color) })
    assertEquals("New", Category.create("Old", ProjectId(10), createdUserId = None).update("New", UserId(2)).name)
  }
}
