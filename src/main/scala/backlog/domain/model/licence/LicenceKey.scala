/*
 * Turns a hex licence key into a PackageLicence by decoding the hex to bytes, decrypting them with
 * a Blowfish cipher keyed by a fixed secret, and reading the plaintext as UTF-8 XML. cryptanalyze
 * runs these steps in order, asking getCipher for a decrypting cipher and fromXml for the fields,
 * then keeps the original key string on the result.
 */
package backlog.domain.model.licence

import java.time.{LocalDateTime, ZoneId}
import java.time.format.DateTimeFormatter
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import javax.xml.parsers.SAXParserFactory
import org.apache.commons.codec.binary.Hex

object LicenceKey {
  val CRYPT_SPEC  = "Blowfish"
  private val SECRET_KEY  = "SECRET_KEY_PLACEHOLDER"
  private val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.S"
  private val DATE_FORMATTER = DateTimeFormatter.ofPattern(DATE_PATTERN)

  def cryptanalyze(key: String): PackageLicence = {
    // Hex.decodeHex throws on an odd length or non-hex characters, so a malformed key fails before
    // decryption.
    val encrypted = Hex.decodeHex(key.toCharArray)
    val cipher = getCipher(false)
    val decrypted = cipher.doFinal(encrypted)
    fromXml(new String(decrypted, "UTF-8")).copy(licenceKey = key)
  }

  private def fromXml(xml: String): PackageLicence = {
    // Reject DOCTYPE declarations so that no external entities are resolved
    val factory = SAXParserFactory.newInstance()
    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
    val licence = scala.xml.XML.withSAXParser(factory.newSAXParser()).loadString(xml)
    // head throws if a required element is absent, and toInt throws on a non-numeric userLimit.
    val spaceKey = (licence \ "spaceKey").head.text
    val licencedName = (licence \ "licencedName").head.text
    val userLimit = (licence \ "userLimit").head.text.toInt
    val expireDate = (licence \ "expireDate").headOption.map{ d =>
      // The time is read in the JVM default zone, so hosts with different zones get different
      // instants from the same key.
      LocalDateTime.parse(d.text, DATE_FORMATTER).atZone(ZoneId.systemDefault)
    }
    PackageLicence(
      spaceKey = spaceKey,
      licencedName = licencedName,
      userLimit = userLimit,
      expireDate = expireDate
    )
  }

  private def getCipher(encrypt: Boolean): Cipher = {
    val sKey   = new SecretKeySpec(SECRET_KEY.getBytes, CRYPT_SPEC)
    val cipher = Cipher.getInstance(CRYPT_SPEC)
    cipher.init(if (encrypt) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE, sKey)
    cipher
  }
}
