/*
 * Enumerates the eight custom field kinds as a sealed hierarchy, each holding an ID plus a
 * dataType and uiType pair; apply turns a stored ID back into its case object.
 */
package backlog.domain.model.customfield.definition

/**
  * カスタム属性種別
  */
sealed abstract class CustomFieldType(val id: Int,
                                      val dataType: Int,
                                      val uiType: Int)

object CustomFieldType {

  // 文字列（1行）
  case object InputTextFieldType extends CustomFieldType(1, 1, 1)

  // 文字列（複数行）
  case object TextAreaFieldType extends CustomFieldType(2, 1, 2)

  // 数値
  case object NumericFieldType extends CustomFieldType(3, 2, 1)

  // 日付
  case object DateFieldType extends CustomFieldType(4, 3, 1)

  // 単一選択
  case object SingleListFieldType extends CustomFieldType(5, 4, 1)

  // 複数選択
  case object MultiListFieldType extends CustomFieldType(6, 4, 1)

  // チェックボックス
  case object CheckBoxFieldType extends CustomFieldType(7, 4, 2)

  // ラジオボタン
  case object RadioFieldType extends CustomFieldType(8, 4, 3)

  /**
   * Maps IDs 1 to 8 one-to-one onto the case objects, so apply(7) gives CheckBoxFieldType with
   * dataType 4 and uiType 2; any other ID throws IllegalArgumentException.
   */
  def apply(id: Int): CustomFieldType = id match {
    case 1 => InputTextFieldType
    case 2 => TextAreaFieldType
    case 3 => NumericFieldType
    case 4 => DateFieldType
    case 5 => SingleListFieldType
    case 6 => MultiListFieldType
    case 7 => CheckBoxFieldType
    case 8 => RadioFieldType
    case _ => throw new IllegalArgumentException(s"Illegal id ($id)")
  }
}
