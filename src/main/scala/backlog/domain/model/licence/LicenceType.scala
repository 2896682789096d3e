/*
 * Describes a licence plan: its per-space quotas, feature switches, pricing and audit fields, and
 * builds Licence values from it. newLicence copies every quota and switch into a new Licence for a
 * given space, taking dates, payment and key from the caller. The two plan-status flags are read
 * from selectable alone.
 */
package backlog.domain.model.licence

import java.time.ZonedDateTime

import backlog.domain.model.Entity
import backlog.domain.model.space.{ SpaceId, UserId }
import backlog.domain.model.time.Now

case class LicenceType(
    id: LicenceTypeId,
    name: String,
    projectLimit: Int,
    userLimit: Int,
    componentLimit: Int,
    versionLimit: Int,
    issueLimit: Int,
    commentLimit: Int,
    attachmentLimit: Int,
    attachmentLimitPerFile: Int,
    attachmentNumLimit: Int,
    remoteAddress: Boolean,
    remoteAddressLimit: Int,
    wikiAttachment: Boolean,
    wikiAttachmentLimitPerFile: Int,
    wikiAttachmentNumLimit: Int,
    fileSharing: Boolean,
    subversion: Boolean,
    subversionExternal: Boolean,
    git: Boolean,
    pullRequestAttachmentLimitPerFile: Int,
    pullRequestAttachmentNumLimit: Int,
    storageLimit: Long,
    gantt: Boolean,
    burndown: Boolean,
    parentChildIssue: Boolean,
    postIssueByMail: Boolean,
    nulabAccount: Boolean,
    attribute: Boolean,
    attributeLimit: Int,
    initialCosts: Option[Int],
    price: Option[Int],
    selectable: Boolean,
    serviceTypeId: Option[Int],
    nulabAppsIntegration: Boolean,
    createdUserId: Option[UserId],
    created: ZonedDateTime,
    updatedUserId: Option[UserId],
    updated: ZonedDateTime)
    extends Entity[LicenceTypeId] {

  /**
   * True exactly when the plan is not selectable.
   */
  def isFormerPlan: Boolean = !selectable

  /**
   * Uses the same field as isFormerPlan, so the two always disagree: selectable plans report true
   * here, former plans false.
   */
  def isAttachmentIncludeSpaceDiskUsage: Boolean = selectable

  /**
   * Builds a Licence for spaceId. initialCosts and price must both be Some, because .get throws
   * NoSuchElementException on None. Omitted optional arguments stay None, and the subscribedOn
   * default is evaluated anew at each call.
   */
  def newLicence(spaceId: SpaceId,
                 startedOn: Option[ZonedDateTime] = None,
                 limitDate: Option[ZonedDateTime] = None,
                 active: Option[Boolean] = None,
                 payment: Option[Payment] = None,
                 subscribedOn: ZonedDateTime = Now.zonedDateTime,
                 trialExpiryDate: Option[ZonedDateTime] = None,
                 licenceKey: Option[String] = None): Licence = {

    // Read once so that created and updated carry the same instant. The subscribedOn default is a
    // separate read and may differ slightly.
    val timestamp = Now.zonedDateTime
    // Arguments are positional, so their order must match Licence's parameters. The literal false
    // and the None audit user ids are fixed and not taken from this plan.
    Licence(
      spaceId,
      id,
      projectLimit,
      userLimit,
      componentLimit,
      versionLimit,
      issueLimit,
      commentLimit,
      attachmentLimit,
      attachmentLimitPerFile,
      attachmentNumLimit,
      remoteAddress,
      remoteAddressLimit,
      wikiAttachment,
      wikiAttachmentLimitPerFile,
      wikiAttachmentNumLimit,
      fileSharing,
      subversion,
      subversionExternal,
      git,
      pullRequestAttachmentLimitPerFile,
      pullRequestAttachmentNumLimit,
      storageLimit,
      gantt,
      burndown,
      parentChildIssue,
      postIssueByMail,
      nulabAccount,
      false,
      attribute,
      attributeLimit,
      startedOn,
      limitDate,
      active,
      payment,
      subscribedOn,
      trialExpiryDate,
      initialCosts.get,
      price.get,
      licenceKey,
      nulabAppsIntegration,
      None,
      timestamp,
      None,
      timestamp
    )
  }
}
