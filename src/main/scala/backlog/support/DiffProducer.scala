package backlog.support

import java.io.{ InputStream, OutputStream, OutputStreamWriter }
import java.util.Collections

import de.regnis.q.sequence.line.diff.{ QDiffManager, QDiffNormalGenerator }

/**
 * Writes the classic "normal" diff of left (the old text) against right (the new text), both read
 * in the given encoding. Equal texts write nothing.
 */
class DiffProducer(left: InputStream, right: InputStream, encoding: String) {

  def doNormalDiff(out: OutputStream): Unit = {
    DiffProducer.registered
    val generator = QDiffManager.getDiffGenerator(QDiffNormalGenerator.TYPE, Collections.emptyMap())
    val writer    = new OutputStreamWriter(out, encoding)
    QDiffManager.generateTextDiff(left, right, encoding, writer, generator)
    writer.flush()
  }
}

object DiffProducer {
  // The normal-format generator is registered with the diff manager once, on first use.
  private lazy val registered: Unit = QDiffNormalGenerator.setup()
}
