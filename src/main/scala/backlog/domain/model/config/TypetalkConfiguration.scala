/*
 * Reads one host setting, which defaults to localhost on port 8484 over http.
 */
package backlog.domain.model.config

class TypetalkConfiguration(source: ConfigurationSource) {
  val host: String                      = source.getString("typetalk.host", "http://localhost:8484")
}
