/*
 * Reads the WebDAV host and a port that comes from getOptInt as an Option, so it may be None.
 */
package backlog.domain.model.config

class WebdavConfiguration(source: ConfigurationSource) {
  val host: String         = source.getString("backlog.webdav.host")
  val port: Option[Int]    = source.getOptInt("backlog.webdav.port")
}
