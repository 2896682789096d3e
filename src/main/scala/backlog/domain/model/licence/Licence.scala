/*
 * Holds a space's plan limits and feature flags, and answers trial-state and quota questions
 * against them. Trial helpers compare trialExpiryDate with the current time from Now. For storage,
 * total attachment, and attachment/pull-request/wiki count checks, a zero limit means unlimited.
 * Per-file size checks have no such exemption.
 */
package backlog.domain.model.licence

import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit._

import backlog.domain.model.space.{UserId, SpaceId}
import backlog.domain.model.Entity
import backlog.domain.model.time.{Now}

case class Licence(
  spaceId: SpaceId,
  licenceTypeId: LicenceTypeId,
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
  newUI: Boolean,
  attribute: Boolean,
  attributeLimit: Int,
  startedOn: Option[ZonedDateTime] = None,
  limitDate: Option[ZonedDateTime] = None,
  active: Option[Boolean] = None,
  payment: Option[Payment] = None,
  subscribedOn: ZonedDateTime,
  trialExpiryDate: Option[ZonedDateTime] = None,
  initialCosts: Int,
  price: Int,
  licenceKey: Option[String] = None,
  nulabAppsIntegration: Boolean,

  createdUserId: Option[UserId] = None,
  created: ZonedDateTime = Now.zonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime = Now.zonedDateTime
) extends Entity[LicenceId] {

  // A licence is identified by the space it belongs to
  val id: LicenceId = LicenceId(spaceId.value)

  /**
   * Upper bound on the day count trialRemainingDays reports.
   */
  private val MAX_TRIAL_REMAINING_DAYS = 7

  /**
   * A licence with no trial expiry date is never a trial. One with a date stays a trial until that
   * moment passes.
   */
  def isTrial: Boolean = trialExpiryDate match {
    case Some(_) => !isTrialExpired
    case None    => false
  }

  def isTrialExpired: Boolean = trialExpiryDate.exists(Now.zonedDateTime.isAfter(_))

  /**
   * DAYS.between truncates to whole days. An expiry 3 days ahead gives Some(3). One 10 days ahead
   * exceeds 7 and yields Some(-1). Non-trial licences give None.
   */
  def trialRemainingDays: Option[Int] = {
    if (isTrial) {
      trialExpiryDate
        .map(DAYS.between(Now.zonedDateTime, _))
        .filter(_ <= MAX_TRIAL_REMAINING_DAYS)
        .map(_.toInt)
        .orElse(Some(-1))
    } else {
      None
    }
  }

  /**
   * Returns a modified copy with a refreshed updated time and leaves this instance as it was.
   */
  def inactive(): Licence = copy(active = Some(false), updated = Now.zonedDateTime)

  def isFreeLicence: Boolean = licenceTypeId.isFree

  def isPackageLicence: Boolean = licenceTypeId == LicenceTypeId.PACKAGE_LICENCE_TYPE_ID_2

  /**
   * The check is inclusive: with limit 100 and usage 60, an addition of 40 passes and 41 fails. A
   * zero limit accepts anything.
   */
  def checkAddDiskUsageOf(usage: Long, addition: Long): Boolean = isStorageUnlimited || usage + addition <= storageLimit

  def isStorageUnlimited: Boolean = storageLimit == 0

  def checkAttachmentLimit(amount: Long): Boolean = isAttachmentUnlimited || amount <= attachmentLimit

  def isAttachmentUnlimited: Boolean = attachmentLimit == 0

  /**
   * Unlike the total and count checks, a zero per-file limit rejects every positive size.
   */
  def checkAttachmentLimitPerFile(size: Int): Boolean = size <= attachmentLimitPerFile

  def checkAttachmentNumLimit(num: Int): Boolean = isAttachmentNumUnlimited || num <= attachmentNumLimit

  def isAttachmentNumUnlimited: Boolean = attachmentNumLimit == 0

  def checkPullRequestAttachmentLimitPerFile(size: Int): Boolean = size <= pullRequestAttachmentLimitPerFile

  def checkPullRequestAttachmentNumLimit(num: Int): Boolean = isPullRequestAttachmentNumUnlimited || num <= pullRequestAttachmentNumLimit

  def isPullRequestAttachmentNumUnlimited: Boolean = pullRequestAttachmentNumLimit == 0

  /**
   * Uses the same inclusive per-file comparison, with no unlimited case for zero.
   */
  def checkWikiAttachmentLimitPerFile(num: Int): Boolean = num <= wikiAttachmentLimitPerFile

  def checkWikiAttachmentNumLimit(num: Int): Boolean = isWikiAttachmentNumUnlimited || num <= wikiAttachmentNumLimit

  def isWikiAttachmentNumUnlimited: Boolean = wikiAttachmentNumLimit == 0

}
