package backlog.support

import java.io.{ InputStream, OutputStream }

import scala.collection.JavaConverters._

import de.regnis.q.sequence.QSequenceDifferenceBlock
import de.regnis.q.sequence.line.{ QSequenceLineCache, QSequenceLineMedia, QSequenceLineRAByteData }

/**
 * Writes the classic "normal" diff of left (the old text) against right (the new text), both read
 * in the given encoding: sequence-library finds the differing blocks of lines, and each is written
 * as `LaR`, `LdR` or `LcR` with the old lines under "< " and the new ones under "> ". Equal texts
 * write nothing.
 */
class DiffProducer(left: InputStream, right: InputStream, encoding: String) {

  def doNormalDiff(out: OutputStream): Unit = {
    val result = QSequenceLineMedia.createBlocks(QSequenceLineRAByteData.create(left), QSequenceLineRAByteData.create(right))
    def write(text: String): Unit = out.write(text.getBytes(encoding))
    // 0-based, inclusive block bounds as diff's 1-based numbers; an empty side names the line before it.
    def range(from: Int, to: Int): String =
      if (to < from) s"$from" else if (to == from) s"${from + 1}" else s"${from + 1},${to + 1}"
    def lines(cache: QSequenceLineCache, from: Int, to: Int, marker: String): Unit =
      (from to to).foreach { index =>
        val bytes = cache.getLine(index).getBytes
        write(marker)
        out.write(bytes)
        if (bytes.lastOption.forall(_ != '\n')) write("\n")
      }

    try result.getBlocks.asScala.map(_.asInstanceOf[QSequenceDifferenceBlock]).foreach { block =>
      val (leftFrom, leftTo, rightFrom, rightTo) = (block.getLeftFrom, block.getLeftTo, block.getRightFrom, block.getRightTo)
      val command = if (leftTo < leftFrom) "a" else if (rightTo < rightFrom) "d" else "c"
      write(range(leftFrom, leftTo) + command + range(rightFrom, rightTo) + "\n")
      lines(result.getLeftCache, leftFrom, leftTo, "< ")
      if (command == "c") write("---\n")
      lines(result.getRightCache, rightFrom, rightTo, "> ")
    } finally result.close()
    out.flush()
  }
}
