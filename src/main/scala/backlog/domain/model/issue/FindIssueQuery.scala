/*
 * Holds the criteria for finding issues in one immutable query value, with small wrapper types for
 * numeric condition ids, a parent/child filter and a sort key. ParentChildIssueCondition and
 * IssueSort are sealed sets of cases. Their companion apply methods rebuild them from an integer
 * id or a string key. A sort key matching CustomFieldQuery.sortCustomFieldRegex becomes a
 * SortCustomField, which carries its parsed custom field id. The query reports that case through
 * isCustomFieldSort.
 */
package backlog.domain.model.issue

import java.time.LocalDate

import backlog.domain.model.customfield.CustomFieldQuery
import backlog.domain.model.customfield.definition.CustomFieldId
import backlog.domain.model.project.ProjectId
import backlog.support.Order

/**
 * Every field has a default, so FindIssueQuery() describes an unfiltered search: empty lists and
 * None options add no condition. Results are sorted by id descending, 20 at a time, with no
 * offset. Callers set only the fields they need, usually through named arguments or copy.
 */
case class FindIssueQuery(
  projectId: List[ProjectId] = Nil,
  issueTypeId: List[IssueTypeCondition] = Nil,
  categoryId: List[CategoryCondition] = Nil,
  versionId: List[VersionCondition] = Nil,
  milestoneId: List[VersionCondition] = Nil,
  status: List[StatusCondition] = Nil,
  priority: List[PriorityCondition] = Nil,
  assigneeId: List[UserCondition] = Nil,
  createdUserId: List[UserCondition] = Nil,
  resolution: List[ResolutionCondition] = Nil,
  createdFrom: Option[LocalDate] = None,
  createdTo: Option[LocalDate] = None,
  updatedFrom: Option[LocalDate] = None,
  updatedTo: Option[LocalDate] = None,
  startDateFrom: Option[LocalDate] = None,
  startDateTo: Option[LocalDate] = None,
  dueDateFrom: Option[LocalDate] = None,
  dueDateTo: Option[LocalDate] = None,
  parentChild: ParentChildIssueCondition = ParentChildIssueCondition.All,
  customFields: List[CustomFieldQuery] = Nil,
  attachment: Option[Boolean] = None,
  sharedFile: Option[Boolean] = None,
  sort: IssueSort = IssueSort.SortId,
  order: Order = Order.Descending,
  keyword: Option[String] = None,
  parentIssueId: List[IssueId] = Nil,
  offset: Option[Int] = None,
  count: Int = 20,
  sortIndexName: String = "",
  ids: List[IssueId] = Nil,
  orderIds: List[IssueId] = Nil) {

  /**
   * Delegates to the sort key, so it is true only when sort is a SortCustomField.
   */
  def isCustomFieldSort: Boolean = sort.isCustomFieldSort
  /**
   * True only for two or more project ids, e.g. List(ProjectId(1), ProjectId(2)). A single project
   * or an empty list gives false.
   */
  def isAllOver: Boolean         = projectId.size > 1
}

case class IssueTypeCondition(value: Int)
case class CategoryCondition(value: Int)
case class VersionCondition(value: Int)
case class StatusCondition(id: Int)
case class PriorityCondition(id: Int)

case class UserCondition(value: Int)

case class ResolutionCondition(id: Int)

object ParentChildIssueCondition {
  case object All           extends ParentChildIssueCondition(0)
  case object NotChildIssue extends ParentChildIssueCondition(1)
  case object ChildIssue    extends ParentChildIssueCondition(2)
  case object LonelyIssue   extends ParentChildIssueCondition(3)
  case object ParentIssue   extends ParentChildIssueCondition(4)

  /**
   * Lists the cases in id order 0 to 4, so values(i).id == i for each element.
   */
  val values                                            = Array(All, NotChildIssue, ChildIssue, LonelyIssue, ParentIssue)
  /**
   * Inverse of the id field: ParentChildIssueCondition(3) gives LonelyIssue.
   */
  def apply(id: Int): ParentChildIssueCondition         = {
    id match {
      case 0 => ParentChildIssueCondition.All
      case 1 => ParentChildIssueCondition.NotChildIssue
      case 2 => ParentChildIssueCondition.ChildIssue
      case 3 => ParentChildIssueCondition.LonelyIssue
      case 4 => ParentChildIssueCondition.ParentIssue
      // Unlike IssueSort.apply, an unknown id such as 5 or -1 is rejected instead of mapped to a
      // default.
      case _ => throw new IllegalArgumentException(s"Illegal id: $id")
    }
  }
}
sealed abstract class ParentChildIssueCondition(val id: Int)

object IssueSort {
  case object SortId            extends IssueSort("id")
  case object SortProject       extends IssueSort("project")
  case object SortIssueType     extends IssueSort("issueType")
  case object SortCategory      extends IssueSort("category")
  case object SortVersion       extends IssueSort("version")
  case object SortMilestone     extends IssueSort("milestone")
  case object SortSummary       extends IssueSort("summary")
  case object SortStatus        extends IssueSort("status")
  case object SortPriority      extends IssueSort("priority")
  case object SortAttachment    extends IssueSort("attachment")
  case object SortSharedFile    extends IssueSort("sharedFile")
  case object SortCreated       extends IssueSort("created")
  case object SortCreatedUser   extends IssueSort("createdUser")
  case object SortUpdated       extends IssueSort("updated")
  case object SortUpdatedUser   extends IssueSort("updatedUser")
  case object SortAssignee      extends IssueSort("assignee")
  case object SortStartDate     extends IssueSort("startDate")
  case object SortDueDate       extends IssueSort("dueDate")
  /**
   * One key naming two columns; apply matches it as the whole string "dueDate,priority", not as
   * separate keys.
   */
  case object SortDueDateAndPriority  extends IssueSort("dueDate,priority")
  case object SortEstimatedHours      extends IssueSort("estimatedHours")
  case object SortActualHours         extends IssueSort("actualHours")
  case object SortChildIssue    extends IssueSort("childIssue")
  /**
   * Carries the raw sort key string as its value, so it round-trips through IssueSort.apply
   * unchanged.
   */
  case class SortCustomField(v: String) extends IssueSort(v) {
    override val isCustomFieldSort: Boolean = true
    /**
     * Evaluated at construction, so building SortCustomField directly with a key that does not
     * match the regex throws at once. On a match, the first capture group is converted with toInt
     * into a CustomFieldId.
     */
    val customFieldId: CustomFieldId = {
      value match {
        case CustomFieldQuery.sortCustomFieldRegex(id) => CustomFieldId(id.toInt)
        case _ => throw new IllegalArgumentException(s"$value is invalid argument.")
      }
    }
  }

  /**
   * Exact, case-sensitive lookup of the fixed keys, checked in this order before the custom field
   * pattern. IssueSort("status") gives SortStatus.
   */
  def apply(text: String): IssueSort = {
    text match {
      case SortId.value             => SortId
      case SortProject.value        => SortProject
      case SortIssueType.value      => SortIssueType
      case SortCategory.value       => SortCategory
      case SortVersion.value        => SortVersion
      case SortMilestone.value      => SortMilestone
      case SortSummary.value        => SortSummary
      case SortStatus.value         => SortStatus
      case SortPriority.value       => SortPriority
      case SortAttachment.value     => SortAttachment
      case SortSharedFile.value     => SortSharedFile
      case SortCreated.value        => SortCreated
      case SortCreatedUser.value    => SortCreatedUser
      case SortUpdated.value        => SortUpdated
      case SortUpdatedUser.value    => SortUpdatedUser
      case SortAssignee.value       => SortAssignee
      case SortStartDate.value      => SortStartDate
      case SortDueDate.value        => SortDueDate
      case SortDueDateAndPriority.value => SortDueDateAndPriority
      case SortEstimatedHours.value => SortEstimatedHours
      case SortActualHours.value    => SortActualHours
      case SortChildIssue.value     => SortChildIssue
      // Reached only after no fixed key matched. The original text is kept, and SortCustomField
      // parses the id from it again.
      case CustomFieldQuery.sortCustomFieldRegex(_) =>
        SortCustomField(text)
      // Any other text, such as "unknown" or an empty string, silently falls back to sorting by id
      // and never throws.
      case _ => SortId // fail safe
    }
  }
}

/**
 * value is the key string that apply matches against. isCustomFieldSort is false for every case
 * except SortCustomField, which overrides it.
 */
sealed abstract class IssueSort(val value: String) {
  val isCustomFieldSort: Boolean = false
}
