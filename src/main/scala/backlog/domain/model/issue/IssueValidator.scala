/*
 * Checks an Issue against fixed bounds and same-project rules, collecting every failure as a
 * ValidationError keyed by field name instead of stopping at the first one. test runs the
 * synchronous checks first and concatenates their lists in a fixed order. It then appends the
 * errors from validating each custom field value asynchronously. Each private check returns Nil
 * when its rule holds, or a one-element list when it does not.
 */
package backlog.domain.model.issue

import java.time.LocalDate

import backlog.domain.model.customfield.definition.CustomField
import backlog.domain.model.customfield.value.CustomFieldValueValidator
import backlog.domain.model.error.ValidationError
import backlog.domain.model.Validator
import backlog.support.IOContext

import scala.concurrent.{ Future, ExecutionContext }

case class IssueValidator(customFields: List[CustomField]) extends Validator[Issue] {

  val minSummaryLength = 1
  val maxSummaryLength = 255
  val maxDescriptionLength = 4194303
  /**
   * The date and hour bounds are inclusive: isBefore, isAfter, < and > are strict, so 2000-01-01,
   * 3000-01-01, 0 and 999 all pass.
   */
  val minDate = LocalDate.of(2000, 1, 1)
  val maxDate = LocalDate.of(3000, 1, 1)
  val minHours = 0
  val maxHours = 999

  override def test(a: Issue)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] = {

    // The order of this concatenation sets the order of the reported errors, and custom field
    // errors always come last.
    val simpleValidationResult = validSummary(a) ::: validDescription(a) ::: validStartDate(a) ::: validDueDate(a) :::
      validateDatesRelation(a) ::: validEstimatedHours(a) ::: validActualHours(a) ::: validateIssueType(a) ::: validateCategory(a) :::
      validateVersion(a) ::: validateMilestone(a)

    for {
      simple <- Future.successful(simpleValidationResult)
      customField <- validateCustomFieldValues(a)
    } yield simple ::: customField
  }

  private def validSummary(issue: Issue): List[ValidationError] = {
    // Trimming makes a summary of only spaces count as length 0, so "   " fails the minimum of 1.
    val length = issue.summary.trim.length
    if (minSummaryLength <= length && length <= maxSummaryLength)
      Nil
    else
      List(ValidationError("summary", "err.issue.summary.length"))
  }

  private def validDescription(issue: Issue): List[ValidationError] = {
    // There is no lower bound, so an empty description passes.
    if (issue.description.length <= maxDescriptionLength)
      Nil
    else
      List(ValidationError("description", "err.issue.description.length"))
  }

  private def validStartDate(issue: Issue): List[ValidationError] = {
    // An absent start date passes, because exists on None is false.
    if (issue.startDate.exists(_.isBefore(minDate)) || issue.startDate.exists(_.isAfter(maxDate)))
      List(ValidationError("startDate", "err.issue.startDate.invalid"))
    else
      Nil
  }

  private def validDueDate(issue: Issue): List[ValidationError] = {
    if (issue.dueDate.exists(_.isBefore(minDate)) || issue.dueDate.exists(_.isAfter(maxDate)))
      List(ValidationError("dueDate", "err.issue.dueDate.invalid"))
    else
      Nil
  }

  private def validEstimatedHours(issue: Issue): List[ValidationError] = {
    if (issue.estimatedHours.exists(_ < minHours) || issue.estimatedHours.exists(_ > maxHours))
      List(ValidationError("estimatedHours", "err.issue.estimatedHours.invalid"))
    else
      Nil
  }

  private def validActualHours(issue: Issue): List[ValidationError] = {
    if (issue.actualHours.exists(_ < minHours) || issue.actualHours.exists(_ > maxHours))
      List(ValidationError("actualHours", "err.issue.actualHours.invalid"))
    else
      Nil
  }

  private def validateIssueType(issue: Issue): List[ValidationError] = {
    // Unlike category, version and milestone, issueType is not optional, so it is always compared.
    if (issue.issueType.projectId != issue.projectId)
      List(ValidationError("issueType", "err.issue.issueType.invalid"))
    else
      Nil
  }

  private def validateCategory(issue: Issue): List[ValidationError] = {
    if (issue.category.exists(_.projectId != issue.projectId))
      List(ValidationError("category", "err.issue.category.invalid"))
    else
      Nil
  }

  private def validateVersion(issue: Issue): List[ValidationError] = {
    if (issue.version.exists(_.projectId != issue.projectId))
      List(ValidationError("version", "err.issue.version.invalid"))
    else
      Nil
  }

  private def validateMilestone(issue: Issue): List[ValidationError] = {
    if (issue.milestone.exists(_.projectId != issue.projectId))
      List(ValidationError("milestone", "err.issue.milestone.invalid"))
    else
      Nil
  }

  private def validateDatesRelation(issue: Issue): List[ValidationError] =
    (issue.startDate, issue.dueDate) match {
      // Equal dates pass, and the error is filed under startDate. The rule applies only when both
      // dates are set.
      case (Some(startDate), Some(dueDate)) if dueDate.isBefore(startDate) =>
        List(ValidationError("startDate", "err.issue.invalid.datesRelation"))
      case _ => Nil
    }

  private def validateCustomFieldValues(issue: Issue)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] =
    // The map creates every validation future before sequencing. A failure in any of them fails
    // the whole result, and no values yields Nil.
    Future.sequence(issue.customFieldValues.map(entity => CustomFieldValueValidator.test(entity))).map(_.flatten)
}
