/*
 * Builds an exception for a rejected string that keeps only the string's surrogate pairs, in both
 * its field and its message, and chains the given cause.
 */
package backlog.domain.model.error

class IncorrectStringException(val incorrectString: String, message: String) extends RuntimeException(message)

object IncorrectStringException {

  def apply(str: String, cause: Exception): IncorrectStringException = {
    val incorrectString = containSurrogate(str)
    val ex = new IncorrectStringException(incorrectString, s"Incorrect String: $incorrectString")
    ex.initCause(cause)
    ex
  }

  def containSurrogate(str: String): String = {
    val buf = new StringBuffer

    str match {
      case s: String if s.nonEmpty =>
        val len = s.length - 1
        var i: Int = 0
        //判断当前char值与下一个char值是否构成UTF-16代理项对
        while (i < len) {
          val high = str.charAt(i)
          val low = str.charAt(i + 1)
          if (Character.isSurrogatePair(high, low)) {
            // 将指定代理项对转换为其supplementary code point值。此方法不会验证指定的代理项对。
            val codePoint = Character.toCodePoint(high, low)
            buf.append(Character.toChars(codePoint)) //转换为Char数组
            // Also steps past the low half, so it is not tested again as a high half.
            i = i + 1
          }
          i = i + 1
        }
      case _ => //do nothing
    }
    buf.toString //返回字符串
  }
}
