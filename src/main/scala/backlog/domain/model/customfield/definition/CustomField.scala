/*
 * Declares the shared shape of custom-field definitions: identity, project, applicable issue
 * types, audit stamps and a property whose type depends on the kind of field. ListCustomField and
 * TextCustomField narrow that property type and declare the copy-returning edits that their
 * implementations provide. The base trait derives `useIssueType`, `isApplicableIssueType` and
 * `version` from its abstract members.
 */
package backlog.domain.model.customfield.definition

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.project.{ IssueTypeId, ProjectId }
import backlog.domain.model.space.UserId
import backlog.support.DisplayOrderLike
import backlog.domain.model.customfield.definition

trait CustomField extends Entity[CustomFieldId] with DisplayOrderLike[CustomField] {

  val projectId: ProjectId

  val customFieldType: CustomFieldType

  val applicableIssueTypes: Seq[IssueTypeId]

  val required: Boolean

  /**
    * カスタム属性名
    */
  val label: String

  val description: String

  val displayOrder: Option[Int]

  val property: CustomFieldProperty

  val createdUserId: Option[UserId]

  val created: ZonedDateTime

  val updatedUserId: Option[UserId]

  val updated: ZonedDateTime

  /**
   * This is true only when the field is limited to specific issue types, because an empty list
   * means the field applies to all of them.
   */
  val useIssueType = applicableIssueTypes.nonEmpty

  /**
   * An empty list matches any id, so Seq() accepts every issue type while Seq(a) accepts only a.
   */
  def isApplicableIssueType(issueTypeId: IssueTypeId): Boolean =
    applicableIssueTypes.isEmpty || applicableIssueTypes.contains(issueTypeId)

  /**
   * `version` is `updated` in epoch milliseconds, so it changes only when an edit moves `updated`
   * to a different millisecond.
   */
  val version: Long = updated.toInstant.toEpochMilli
}

object CustomField {
  /**
   * New fields sort last.
   */
  val defaultDisplayOrder: Int = Int.MaxValue
}

/**
  * リスト入力のカスタム属性 (チェックボックス、ラジオ、ドロップダウンリスト、複数選択リスト) です。
  */
trait ListCustomField extends CustomField {
  /**
   * Narrowing the property type lets list fields call item operations on it without a cast.
   */
  override val property: definition.ListCustomFieldProperty

  def addItem(name: String, updatedUserId: UserId): ListCustomField

  def updateItem(itemId: Int, name: String, updatedUserId: UserId): ListCustomField

  def deleteItem(itemId: Int, updatedUserId: UserId): ListCustomField

  /**
   * Every argument except `updatedUserId` is optional, and CheckBoxField treats None as "keep the
   * current value".
   */
  def update(name: Option[String],
             applicableIssueTypes: Option[List[IssueTypeId]],
             description: Option[Option[String]],
             required: Option[Boolean],
             items: Option[List[String]],
             allowInput: Option[Boolean],
             allowAddItem: Option[Boolean],
             updatedUserId: UserId): ListCustomField
}

object ListCustomField {
  val maximumItemLength: Int = 300
}

/**
  * テキスト入力のカスタム属性 (文字列 (1行)、文字列 (複数行)) です。文字列 (1行) は複数行設定を持ちません。
  */
trait TextCustomField extends CustomField {
  /**
   * Narrowing the property type gives text fields direct access to TextCustomFieldProperty.
   */
  override val property: TextCustomFieldProperty

  def update(name: Option[String],
             applicableIssueTypes: Option[List[IssueTypeId]],
             description: Option[Option[String]],
             required: Option[Boolean],
             updatedUserId: UserId): TextCustomField

}
