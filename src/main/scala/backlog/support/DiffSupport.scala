/*
 * Encodes both strings as UTF-8 streams, passes the old text as left and the new text as right to
 * DiffProducer, and decodes its normal-diff output as UTF-8.
 */
package backlog.support

import java.io.{ ByteArrayInputStream, ByteArrayOutputStream }

object DiffSupport {

  def diff(newText: String, oldText: String): String = {
    val diffResult = new ByteArrayOutputStream()
    val rightStream = new ByteArrayInputStream(newText.getBytes("UTF-8"))
    val leftStream = new ByteArrayInputStream(oldText.getBytes("UTF-8"))
    val diffProducer = new DiffProducer(leftStream, rightStream, "UTF-8")

    diffProducer.doNormalDiff(diffResult)

    diffResult.toString("UTF-8")
  }

}
