package backlog.support

import java.net.URLEncoder

object EncodeSupport {

  /**
   * Percent-encodes s as UTF-8 for use in a query string.
   */
  def encodeUrl(s: String): String = URLEncoder.encode(s, "UTF-8")
}
