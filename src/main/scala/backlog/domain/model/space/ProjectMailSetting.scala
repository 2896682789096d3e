/*
 * Declares a user's per-project mail settings as abstract Boolean vals, one per category, for
 * implementers to supply.
 */
package backlog.domain.model.space

trait ProjectMailSetting {

  val userId: UserId
  val issue: Boolean
  val comment: Boolean
  val allIssue: Boolean
  val assignedIssue: Boolean
  val createdIssue: Boolean
  val wiki: Boolean
  val notified: Boolean
  val summary: Boolean
  val subversion: Boolean
  val git: Boolean

}
