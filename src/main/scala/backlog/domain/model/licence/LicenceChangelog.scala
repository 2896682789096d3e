/*
 * Holds one immutable snapshot of a space's licence settings, tied by changedOn to the moment they
 * changed: integer usage limits, on/off feature flags, a storage limit widened to Long,
 * subscription and trial dates, prices, and who created or last updated the record and when. As a
 * case class it gets generated copy and pattern-matching support, and it extends Entity with
 * LicenceChangelogId as its type argument.
 */
package backlog
package domain.model.licence

import java.time.ZonedDateTime

import backlog.domain.model._
import space._

/**
 * The optional parameters default to None, but later ones such as subscribedOn, initialCosts,
 * price, created and updated have no default. So a caller that leaves out any defaulted value must
 * pass every parameter after it by name. For example, omitting limitDate means subscribedOn,
 * initialCosts, price, created and updated can no longer be given by position.
 */
case class LicenceChangelog(
                             id: LicenceChangelogId,
                             changedOn: ZonedDateTime,
                             spaceId: Int,
                             licenceTypeId: Int,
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
                             startedOn: ZonedDateTime,
                             limitDate: Option[ZonedDateTime] = None,
                             active: Option[Boolean] = None,
                             payment: Option[Payment] = None,
                             subscribedOn: ZonedDateTime,
                             trialExpiryDate: Option[ZonedDateTime] = None,
                             initialCosts: Int,
                             price: Int,
                             createdUserId: Option[UserId] = None,
                             created: ZonedDateTime,
                             updatedUserId: Option[UserId] = None,
                             updated: ZonedDateTime
                           ) extends Entity[LicenceChangelogId]
