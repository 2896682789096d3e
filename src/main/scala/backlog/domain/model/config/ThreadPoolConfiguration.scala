/*
 * Reads one thread pool size per kind of work, each with a default: 20 for database and mail, and
 * 4 for file access and both indexing kinds.
 */
package backlog.domain.model.config

class ThreadPoolConfiguration(source: ConfigurationSource) {
  val db: Int            = source.getInt("backlog.threadPool.db", 20)
  val mail: Int          = source.getInt("backlog.threadPool.mail", 20)
  val localFile: Int     = source.getInt("backlog.threadPool.localFile", 4)
  val s3File: Int        = source.getInt("backlog.threadPool.s3File", 4)
  val issueIndexing: Int = source.getInt("backlog.threadPool.issueIndexing", 4)
  val wikiIndexing: Int  = source.getInt("backlog.threadPool.wikiIndexing", 4)
}
