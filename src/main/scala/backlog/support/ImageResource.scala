/*
 * Wraps an image URL, marked as either local or remote, under one sealed base type.
 */
package backlog.support

import java.net.URL

sealed abstract class ImageResource

case class LocalImageResource(url:URL) extends ImageResource
case class RemoteImageResource(url:URL) extends ImageResource
