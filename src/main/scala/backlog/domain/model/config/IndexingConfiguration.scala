/*
 * Reads the search-index settings once at construction: the index home path, an expiry in seconds,
 * an optimize period and the Solr host, each from its own key.
 */
package backlog.domain.model.config

class IndexingConfiguration(source: ConfigurationSource) {
  val luceneIndexHome: String           = source.getString("backlog.luceneIndexHome")
  val expirationTimeSeconds: Double     = source.getDouble("backlog.luceneExpirationTimeSeconds", 120.0)
  val optimizePeriodSec: Long           = source.getLong("backlog.luceneOptimizePeriodSec", 120L)
  val solrHost: String                  = source.getString("backlog.solr.host", "localhost:8983")
}
