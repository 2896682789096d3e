/*
 * Gathers mail settings read once at construction: the SMTP host and its timeouts, sender
 * addresses, incoming-mail domains and the CDN location. Only the two swap-space id lists pass a
 * default; every other key here is read without one.
 */
package backlog.domain.model.config

class MailConfiguration(source: ConfigurationSource) {
  val smtpHost: String                  = source.getString("backlog.mail.smtpHost")
  val timezone: String                  = source.getString("backlog.timezone")
  val lang: String                      = source.getString("backlog.lang")
  /**
   * Filled from the backlog.domain key rather than from a key under backlog.mail.
   */
  val messageId: String                 = source.getString("backlog.domain")
  val connectionTimeout: Int            = source.getInt("backlog.mail.connectionTimeout")
  val readTimeout: Int                  = source.getInt("backlog.mail.readTimeout")
  val returnAddress: String             = source.getString("backlog.mail.returnAddress")
  val supportAddress: String            = source.getString("backlog.mail.supportAddress")
  val notificationsAddressFormat: String = source.getString("backlog.mail.notificationsAddressFormat")
  val noreplyAddress: String            = source.getString("backlog.mail.noreplyAddress")
  val postIssueDomain: String           = source.getString("backlog.mail.postIssue.domain")
  val postCommentDomain: String         = source.getString("backlog.mail.postComment.domain")
  /**
   * The default is Nil, so a missing key yields an empty list of space ids; the next field works
   * the same way.
   */
  val paypalSwapSpaceIds: Seq[Int]      = source.getIntSeq("backlog.mail.paypalSwapSpaceIds", Nil)
  val yahooSwapSpaceIds: Seq[Int]       = source.getIntSeq("backlog.mail.yahooSwapSpaceIds", Nil)
  val cdnUrl: String                    = source.getString("backlog.mail.cdn.url")
  val cdnDir: String                    = source.getString("backlog.mail.cdn.dir")
}
