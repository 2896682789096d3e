/*
 * Branch names returned by GitClient.getRefs.
 */
package backlog.domain.model.git

case class GitRefs(branches: Seq[String])
