/*
 * Collects one permit count per background job kind, read from the source once when the object is
 * built and then fixed as vals. Every key sits under backlog.job, and every read passes a default
 * as its second argument, so each field has a value to fall back on.
 */
package backlog.domain.model.config

class JobConfiguration(source: ConfigurationSource) {
  val requestWebhookJobPermits: Int      = source.getInt("backlog.job.requestWebhookJobPermits", 10)
  val issuePostMailJobPermits: Int       = source.getInt("backlog.job.issuePostMailJobPermits", 10)
  val inactivateSpaceJobPermits: Int     = source.getInt("backlog.job.inactivateSpaceJobPermits", 10)
  val indexingIssueJobPermits: Int       = source.getInt("backlog.job.indexingIssueJobPermits", 6)
  val unIndexingIssueJobPermits: Int     = source.getInt("backlog.job.unIndexingIssueJobPermits", 6)
  val indexingPageJobPermits: Int        = source.getInt("backlog.job.indexingPageJobPermits", 6)
  val deleteSolrIssueIndexJobPermits: Int = source.getInt("backlog.job.deleteSolrIssueIndexJobPermits", 10)
  val deleteProjectJobPermits: Int       = source.getInt("backlog.job.deleteProjectJobPermits", 10)
  /**
   * These two deletion jobs default to a single permit, while the other job kinds default to 6 or
   * 10.
   */
  val deleteJobQueueJobPermits: Int      = source.getInt("backlog.job.deleteJobQueueJobPermits", 1)
  val deleteLoginHistoryJobPermits: Int  = source.getInt("backlog.job.deleteLoginHistoryJobPermits", 1)
}
