/*
 * Derives image, PDF and content-type answers from the extension of name, through FileSupport.
 */
package backlog.support

trait FileLike {
  val name: String
  def isImage:     Boolean = FileSupport.isImageFileName(name)
  def isPdf:       Boolean = FileSupport.isPdfFileName(name)
  def contentType: String  = FileSupport.getContentType(name)
}
