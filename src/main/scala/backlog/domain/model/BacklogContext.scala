/*
 * Request context that carries the base URL, messages and configuration; basePath falls back to an
 * empty string, and isOverseas matches the service domain case-insensitively.
 */
package backlog.domain.model

import backlog.domain.model.config.BacklogConfiguration

trait BacklogContext extends RequestContext {

  val baseUrl: String

  val messages: BacklogMessages

  val configuration: BacklogConfiguration

  def basePath: String =
    configuration.contextPath.getOrElse("")

  def isOverseas: Boolean =
    configuration.serviceDomain.equalsIgnoreCase("overseas")
}
