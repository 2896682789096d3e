package backlog.support

import java.security.SecureRandom

/**
 * ランダムインスタンスの作成をします。
 */
object Random {
  /**
   * 乱数を作成します。
   * @param n 乱数の上限（この値は含まない）
   * @return 0以上n未満の数値
   */
  def makeInt(n: Int) = new scala.util.Random(new SecureRandom()).nextInt(n)
  /**
   * ランダム文字列を作成します。
   * @param length 文字列の長さ
   * @return length文字のランダムな文字列
   */
  def makeString(length: Int) = new scala.util.Random(new SecureRandom()).alphanumeric.take(length).mkString
}
