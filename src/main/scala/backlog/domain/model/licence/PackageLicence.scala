/*
 * Models a package licence with an expiry check, and caches the one decoded from a package-type
 * Licence's key so decoding reruns only when that key changes.
 */
package backlog
package domain
package model
package licence

import backlog.domain.model.time.Now

import java.time.ZonedDateTime

case class PackageLicence(spaceKey: String,
                          licencedName: String,
                          userLimit: Int,
                          expireDate: Option[ZonedDateTime],
                          licenceKey: String = ""
                         ) {
  /**
   * An absent expireDate never expires, and the exact expiry instant still counts as valid.
   */
  def isExpired: Boolean = expireDate.exists(Now.zonedDateTime.isAfter(_))
}

object PackageLicence {
  @volatile
  var packageLicence: Option[PackageLicence] = None

  def get(licence: Licence): Option[PackageLicence] = {
    if (licence.isPackageLicence) {
      // Re-decode only when the cached licence does not match the current key
      if (!packageLicence.exists(before => licence.licenceKey.contains(before.licenceKey))) {
        // A Licence without a key resets the cache to None.
        packageLicence = licence.licenceKey.map(LicenceKey.cryptanalyze)
      }
      packageLicence
    } else {
      None
    }
  }
}
