/*
 * Reads the endpoint, bucket names, CDN roots and feature switches for file storage once at
 * construction.
 */
package backlog.domain.model.config

class S3Configuration(source: ConfigurationSource) {
  val endpoint: String                    = source.getString("s3.endPoint")
  val privateBucketName: String           = source.getString("s3.private.bucket")
  val publicBucketName: String            = source.getString("s3.public.bucket")
  val cdnRoot: String                     = source.getString("s3.cdn.root")
  val userIconEnable: Boolean             = source.getBoolean("s3.icon.enable")
  val spaceRelationIconEnable: Boolean    = source.getBoolean("s3.spaceRelationIcon.enable")
  /**
   * Only cdn.url carries a default, the empty string; every other key here is read without one,
   * and the three Boolean switches come through getBoolean.
   */
  val cdnUrl: String                      = source.getString("cdn.url", "")
  val cdnIconUrl: String                  = source.getString("cdn.icon.url")
  val pullRequestAttachmentEnable: Boolean = source.getBoolean("s3.pullRequestAttachment.enable")
}
