/*
 * Holds the Git host, RPC port and SSH and HTTP URL patterns, read from the source at
 * construction; all four keys are required, so any missing one throws NoSuchElementException.
 */
package backlog.domain.model.config

class GitConfiguration(source: ConfigurationSource) {
  // -----------------------------------------------------------------------
  // Backlog git configuration
  // -----------------------------------------------------------------------
  val host =
    source.getString("backlog.git.host")

  val rpcPort =
    source.getInt("backlog.git.rpc.port")

  val gitSSHUrlPattern =
    source.getString("backlog.git.sshUrlPattern")

  val gitHttpUrlPattern =
    source.getString("backlog.git.httpUrlPattern")

}
