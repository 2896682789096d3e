/*
 * Classifies file names by the lowercased text after the last dot, and feeds both the image and
 * PDF checks and the content-type lookup.
 */
package backlog.support

object FileSupport {

  private val imageExtList = List("gif", "png", "jpg", "jpeg")
  private val pdfExtList   = List("pdf")

  def getExtension(fileName: String): String = {
    val pos: Int = fileName.lastIndexOf('.')
    // A name with no dot yields an empty extension; "photo.JPG" yields "jpg" and "a.tar.gz" yields
    // "gz".
    if (pos == -1) "" else fileName.substring(pos + 1).toLowerCase
  }

  def isImageFileName(fileName: String): Boolean = {
    val ext: String = getExtension(fileName)
    !ext.isEmpty && imageExtList.contains(ext)
  }

  def isPdfFileName(fileName: String): Boolean = {
    val ext: String = getExtension(fileName)
    !ext.isEmpty && pdfExtList.contains(ext)
  }

  def getContentType(fileName: String): String = {
    getExtension(fileName) match {
      case "jpg" | "jpeg" ⇒ "image/jpeg"
      case "gif"          ⇒ "image/gif"
      case "png"          ⇒ "image/png"
      case "pdf"          ⇒ "application/pdf"
      // Unknown or missing extensions map to an empty string.
      case _              ⇒ ""
    }
  }
}
