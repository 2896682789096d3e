/*
 * Checks a custom field against its project's issue types and fixed size limits, and returns its
 * validation errors, or an empty list when it is valid. CustomFieldValidator first loads the
 * project's issue types asynchronously. It then picks a validator for the field's kind by its
 * runtime type and passes it those issue type ids. Each of these validators joins the shared
 * checks from CustomFieldValidatorLike in a fixed order: label, description, applicable issue
 * types, plus an item check for list fields.
 */
package backlog
package domain.model.customfield.definition

import javax.inject.{ Inject, Singleton }
import scala.concurrent.{ ExecutionContext, Future }
import domain.model.Validator
import domain.model.error._
import domain.model.project._
import support.IOContext

/**
 * These limits are shared by every validator for each kind of field; the label is measured after
 * trimming, the description as is.
 */
object CustomFieldValidator {
  val minNameLength = 1
  val maxNameLength = 255

  val maxDescriptionLength = 1024
}

@Singleton
class CustomFieldValidator @Inject() (
    issueTypeRepository: IssueTypeRepository
) extends Validator[CustomField] {

  override def test(entity: CustomField)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] = {
    // The lookup must complete before any check runs, because applicable issue types are compared
    // with these ids; if the lookup fails, the returned future fails too.
    issueTypeRepository.allIssueTypesOfProjectId(entity.projectId).flatMap { issueTypes =>
      val validIssueTypeIds = issueTypes.map(_.id)
      entity match {
        case c: TextCustomField =>
          TextCustomFieldValidator(validIssueTypeIds).test(c)
        case c: NumericField =>
          NumericCustomFieldValidator(validIssueTypeIds).test(c)
        case c: DateField =>
          DateCustomFieldValidator(validIssueTypeIds).test(c)
        case c: ListCustomField =>
          ListCustomFieldValidator(validIssueTypeIds).test(c)
      }
    }
  }
}

trait CustomFieldValidatorLike[A] extends Validator[A] {
  val validIssueTypeIds: Seq[IssueTypeId]

  def validLabel(customField: CustomField): List[ValidationError] = {
    // A label of three spaces trims to length 0, below the minimum of 1, so it is rejected just
    // like one longer than 255 characters after trimming.
    val length = customField.label.trim.length
    if (length < CustomFieldValidator.minNameLength || length > CustomFieldValidator.maxNameLength)
      List(ValidationError("name", "err.customField.name.length"))
    else
      Nil
  }

  def validDescription(customField: CustomField): List[ValidationError] = {
    if (customField.description.length > CustomFieldValidator.maxDescriptionLength)
      List(ValidationError("description", "err.customField.description.length"))
    else
      Nil
  }

  def validApplicableIssueTypes(customField: CustomField): List[ValidationError] = {
    // Any applicable id missing from the project makes the diff non-empty: applicable [1, 2]
    // against valid [1] leaves [2] and yields an error, while an empty applicable list always
    // passes.
    if (customField.applicableIssueTypes.diff(validIssueTypeIds).nonEmpty)
      List(ValidationError("applicableIssueTypes", "err.customField.applicableIssueTypes"))
    else
      Nil
  }
}

case class TextCustomFieldValidator(validIssueTypeIds: Seq[IssueTypeId]) extends CustomFieldValidatorLike[TextCustomField] {
  override def test(entity: TextCustomField)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] = Future.successful {
    // Concatenating the lists reports every failing check together instead of stopping at the
    // first.
    validLabel(entity) ::: validDescription(entity) ::: validApplicableIssueTypes(entity)
  }
}

case class NumericCustomFieldValidator(validIssueTypeIds: Seq[IssueTypeId]) extends CustomFieldValidatorLike[NumericField] {
  override def test(entity: NumericField)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] = Future.successful {
    validLabel(entity) ::: validDescription(entity) ::: validApplicableIssueTypes(entity)
  }
}

case class DateCustomFieldValidator(validIssueTypeIds: Seq[IssueTypeId]) extends CustomFieldValidatorLike[DateField] {
  override def test(entity: DateField)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] = Future.successful {
    validLabel(entity) ::: validDescription(entity) ::: validApplicableIssueTypes(entity)
  }
}

case class ListCustomFieldValidator(validIssueTypeIds: Seq[IssueTypeId]) extends CustomFieldValidatorLike[ListCustomField] {
  val maxItemCount = 300
  override def test(entity: ListCustomField)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] = Future.successful {
    validLabel(entity) :::
      validDescription(entity) :::
      validApplicableIssueTypes(entity) :::
      validProperty(entity)
  }

  def validProperty(entity: ListCustomField): List[ValidationError] = {
    // Guards are tried in order, so at most one items error is returned: 301 items that include an
    // empty label report only the count error, and an empty item list passes when the field is not
    // required.
    entity.property match {
      case property if property.items.length > maxItemCount =>
        List(ValidationError("items", "err.customField.items.length"))
      case property if entity.required && property.items.isEmpty =>
        List(ValidationError("items", "err.customField.items.required"))
      case property if property.items.exists(_.label.isEmpty) =>
        List(ValidationError("items", "err.customField.items.emptyLabel"))
      case _ =>
        Nil
    }
  }
}
