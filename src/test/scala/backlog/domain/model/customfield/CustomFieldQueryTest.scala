/*
 * Checks how request parameters become custom field search queries, and how issue keys and sort
 * names are parsed. A map of parameters is matched against a list of field definitions by id. Each
 * field with usable parameters yields one typed query, and parameters for other fields are
 * dropped. The second test covers IssueKey.extract and IssueSort's fallback.
 */
package backlog.domain.model.customfield

import java.time.LocalDate

import backlog.Fixture._
import backlog.domain.model.customfield.definition._
import backlog.domain.model.issue.{ FindIssueQuery, IssueKey, IssueSort }
import backlog.domain.model.project.ProjectId
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

/**
 * One field per query type, with ids 1, 2, 3 and 12.
 */
class CustomFieldQueryTest {

  val text    = InputTextField.create(ProjectId(10), "Text", Nil, "", false, owner.id).copy(id = CustomFieldId(1))
  val number  = NumericField.create(ProjectId(10), "Number", Nil, "", false, createdUserId = owner.id).copy(id = CustomFieldId(2))
  val date    = DateField.create(ProjectId(10), "Date", Nil, "", false, None, None, None, createdUserId = owner.id).copy(id = CustomFieldId(3))
  /**
   * Id 12 is chosen so that the customField_123 parameter could be mistaken for it by prefix.
   */
  val list    = MultiListField.create(ProjectId(10), "List", Nil, "", false, List("a", "b"), false, owner.id).copy(id = CustomFieldId(12))

  @Test
  def requestParametersBecomeOneQueryPerField(): Unit = {
    // A max of "x" does not parse, the list entries 3, -1 and 0 mix an item, a marker and a
    // dropped value, and keyword belongs to no field.
    val data = Map("customField_1" -> "word", "customField_2_min" -> "1.5", "customField_2_max" -> "x",
                   "customField_3_min" -> "2026-01-01", "customField_12[0]" -> "3", "customField_12[1]" -> "-1",
                   "customField_12[2]" -> "0", "customField_123" -> "other field", "keyword" -> "k")
    val queries = CustomFieldQuery.fromMap(List(text, number, date, list), data)
    // The unparsable max becomes None, and -1 turns into unset = true, leaving only item 3.
    assertEquals(List(TextCustomFieldQuery(text, "word"), NumericCustomFieldQuery(number, Some(1.5), None),
                      DateCustomFieldQuery(date, Some(LocalDate.of(2026, 1, 1)), None), ListCustomFieldQuery(list, List(3), unset = true)),
                 queries)
    // Ids are taken from every customField_ key, whether or not a field exists for it.
    assertEquals(Set(1, 2, 3, 12, 123), CustomFieldQuery.extractCustomFieldIds(data).map(_.value).toSet)
    // customField_123 must not match field 12.
    assertEquals(Nil, CustomFieldQuery.fromMap(List(list), Map("customField_123" -> "1")))
    // Any custom field query makes the search no longer all-over.
    assertFalse(FindIssueQuery(projectId = List(ProjectId(10)), customFields = queries).isAllOver)
  }

  @Test
  def issueKeysAndSortsAreParsed(): Unit = {
    // Parsing a key: the project key and number split at the dash.
    assertEquals(Some(IssueKey("PRJ", 12)), IssueKey.extract("PRJ-12"))
    assertEquals(None, IssueKey.extract("PRJ-X"))
    // A project key containing a dash is refused.
    assertEquals(None, IssueKey.extract("MY-PRJ-1"))
    assertEquals(IssueSort.SortDueDateAndPriority, IssueSort("dueDate,priority"))
    assertEquals(CustomFieldId(7), IssueSort("customField_7").asInstanceOf[IssueSort.SortCustomField].customFieldId)
    // Unknown sort names fall back to sorting by id.
    assertEquals(IssueSort.SortId, IssueSort("unknown"))
  }
}
