/*
 * Lists the selectable project themes as id and name pairs, with a lookup by id and a fixed
 * default. The lookup map is built from each entry's position in the list rather than from its id
 * field.
 */
package backlog.domain.model.project

/**
  * プロジェクトのテーマ
  *
  * @param id ID
  * @param name テーマ名称
  */
case class ThemeType(id: Int, name: String)
/**
 * Theme names cover ten base colours, the same ten with one of five pattern suffixes in blocks of
 * ten, then five standalone names.
 */
object ThemeType {
  /**
   * Ids run from 0 to 64 and each equals its entry's list position; new entries must keep that
   * match, or apply returns a different theme than the id asks for.
   */
  val values = List(
    ThemeType(0, "default"),
    ThemeType(1, "ultramarine"),
    ThemeType(2, "gray"),
    ThemeType(3, "aqua"),
    ThemeType(4, "purple"),
    ThemeType(5, "sakura"),
    ThemeType(6, "pink"),
    ThemeType(7, "azuki"),
    ThemeType(8, "orange"),
    ThemeType(9, "black"),
    ThemeType(10, "default -pattern-dot"),
    ThemeType(11, "ultramarine -pattern-dot"),
    ThemeType(12, "gray -pattern-dot"),
    ThemeType(13, "aqua -pattern-dot"),
    ThemeType(14, "purple -pattern-dot"),
    ThemeType(15, "sakura -pattern-dot"),
    ThemeType(16, "pink -pattern-dot"),
    ThemeType(17, "azuki -pattern-dot"),
    ThemeType(18, "orange -pattern-dot"),
    ThemeType(19, "black -pattern-dot"),
    ThemeType(20, "default -pattern-line"),
    ThemeType(21, "ultramarine -pattern-line"),
    ThemeType(22, "gray -pattern-line"),
    ThemeType(23, "aqua -pattern-line"),
    ThemeType(24, "purple -pattern-line"),
    ThemeType(25, "sakura -pattern-line"),
    ThemeType(26, "pink -pattern-line"),
    ThemeType(27, "azuki -pattern-line"),
    ThemeType(28, "orange -pattern-line"),
    ThemeType(29, "black -pattern-line"),
    ThemeType(30, "default -pattern-diagonal"),
    ThemeType(31, "ultramarine -pattern-diagonal"),
    ThemeType(32, "gray -pattern-diagonal"),
    ThemeType(33, "aqua -pattern-diagonal"),
    ThemeType(34, "purple -pattern-diagonal"),
    ThemeType(35, "sakura -pattern-diagonal"),
    ThemeType(36, "pink -pattern-diagonal"),
    ThemeType(37, "azuki -pattern-diagonal"),
    ThemeType(38, "orange -pattern-diagonal"),
    ThemeType(39, "black -pattern-diagonal"),
    ThemeType(40, "default -pattern-mosaic"),
    ThemeType(41, "ultramarine -pattern-mosaic"),
    ThemeType(42, "gray -pattern-mosaic"),
    ThemeType(43, "aqua -pattern-mosaic"),
    ThemeType(44, "purple -pattern-mosaic"),
    ThemeType(45, "sakura -pattern-mosaic"),
    ThemeType(46, "pink -pattern-mosaic"),
    ThemeType(47, "azuki -pattern-mosaic"),
    ThemeType(48, "orange -pattern-mosaic"),
    ThemeType(49, "black -pattern-mosaic"),
    ThemeType(50, "default -pattern-plaid"),
    ThemeType(51, "ultramarine -pattern-plaid"),
    ThemeType(52, "gray -pattern-plaid"),
    ThemeType(53, "aqua -pattern-plaid"),
    ThemeType(54, "purple -pattern-plaid"),
    ThemeType(55, "sakura -pattern-plaid"),
    ThemeType(56, "pink -pattern-plaid"),
    ThemeType(57, "azuki -pattern-plaid"),
    ThemeType(58, "orange -pattern-plaid"),
    ThemeType(59, "black -pattern-plaid"),
    ThemeType(60, "leopard"),
    ThemeType(61, "pink-leopard"),
    ThemeType(62, "acrylic"),
    ThemeType(63, "army"),
    ThemeType(64, "ethnic")
  )
  /**
   * Keys each theme by its zero-based position in values, e.g. position 3 maps to ThemeType(3,
   * "aqua").
   */
  val map = values.zipWithIndex.map(t => t._2 -> t._1).toMap
  /**
   * Taken from position 0, which is the "default" theme while the list keeps its current order.
   */
  val defaultThemeType: ThemeType = map(0)
  /**
   * Looks up by list position; an id outside 0 to 64 throws NoSuchElementException from Map.apply
   * instead of falling back to the default.
   */
  def apply(id: Int): ThemeType = map(id)
}
