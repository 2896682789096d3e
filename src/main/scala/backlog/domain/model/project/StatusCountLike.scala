/*
 * Derives a total and integer percentages from four per-status counts; each percentage may take
 * what the earlier ones leave, in the order open, progress, resolved, closed.
 */
package backlog.domain.model.project

/**
  * 課題件数サマリ抽象クラス
  */
trait StatusCountLike {

  /** 新規=未対応の課題数 */
  val countOpen: Int
  /** 処理中の課題数 */
  val countProgress: Int
  /** 処理済みの課題数 */
  val countResolved: Int
  /** 完了の課題数 */
  val countClosed: Int

  /** @return 全ての課題数 */
  def countAll: Int = countOpen + countProgress + countResolved + countClosed

  /** @return 新規=未対応の割合 */
  def openPercent: Int = if (countAll == 0) 0 else calcPercent(countOpen)
  /** @return 処理中の割合 */
  def progressPercent: Int =
    // With no resolved or closed issues, progress takes the remainder; e.g. 1 open and 2 in
    // progress give 33 and 67.
    if (countAll == 0) 0
    else if (countClosed > 0 || countResolved > 0) calcPercent(countProgress)
    else 100 - openPercent
  /** @return 処理済みの割合 */
  def resolvedPercent: Int =
    if (countAll == 0) 0
    else if (countClosed > 0) calcPercent(countResolved)
    else 100 - openPercent - progressPercent
  /** @return 完了の割合 */
  def closedPercent: Int =
    // Closed takes what truncation left, so the four always sum to 100, even with no issues.
    if (countAll == 0) 100
    else 100 - openPercent - progressPercent - resolvedPercent

  /** @return 指定カウントの割合 */
  private def calcPercent(countValue: Int): Int =
    // Truncates, e.g. 1 of 3 gives 33.
    if (countValue == 0) 0 else (countValue.toDouble / countAll * 100).toInt
}
