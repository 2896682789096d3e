/*
 * Gives the numeric licence type codes names as shared LicenceTypeId instances, and groups them
 * into one list per tier. The companion builds every constant once, when the object is first
 * initialised. The class's isFree then checks an id against FREE_LICENCE_LIST.
 */
package backlog.domain.model.licence

import backlog.domain.model.{Undefined, Identifier}

object LicenceTypeId {

  def apply(value: Int): LicenceTypeId = new LicenceTypeId(value)

  /**
   * Code 0 carries the Undefined marker, and 0 is in no list, so undefined.isFree is false.
   */
  val undefined = new LicenceTypeId(0) with Undefined

  /**
   * Codes cluster by tens per tier: free is 1 and 10 to 16, basic is 20 to 26, and premium is 40
   * to 46.
   */
  val OLD_FREE_LICENCE_TYPE_ID = LicenceTypeId(1)
  val FREE_LICENCE_TYPE_ID = LicenceTypeId(10)
  val FREE_LICENCE_TYPE_ID_2 = LicenceTypeId(11)
  val OVERSEAS_FREE_LICENCE_TYPE_ID = LicenceTypeId(12)
  val CHINA_FREE_LICENCE_TYPE_ID = LicenceTypeId(13)
  val TAIWAN_FREE_LICENCE_TYPE_ID = LicenceTypeId(14)
  val KOREA_FREE_LICENCE_TYPE_ID = LicenceTypeId(15)
  val VIETNAM_FREE_LICENCE_TYPE_ID = LicenceTypeId(16)
  val BASIC_LICENCE_TYPE_ID = LicenceTypeId(20)
  val BASIC_LICENCE_TYPE_ID_2 = LicenceTypeId(21)
  val OVERSEAS_BASIC_LICENCE_TYPE_ID = LicenceTypeId(22)
  val CHINA_BASIC_LICENCE_TYPE_ID = LicenceTypeId(23)
  val TAIWAN_BASIC_LICENCE_TYPE_ID = LicenceTypeId(24)
  val KOREA_BASIC_LICENCE_TYPE_ID = LicenceTypeId(25)
  val VIETNAM_BASIC_LICENCE_TYPE_ID = LicenceTypeId(26)
  val PLUS_LICENCE_TYPE_ID = LicenceTypeId(30)
  val PLUS_LICENCE_TYPE_ID_2 = LicenceTypeId(31)
  val PREMIUM_LICENCE_TYPE_ID = LicenceTypeId(40)
  val PREMIUM_LICENCE_TYPE_ID_2 = LicenceTypeId(41)
  val OVERSEAS_PREMIUM_LICENCE_TYPE_ID = LicenceTypeId(42)
  val CHINA_PREMIUM_LICENCE_TYPE_ID = LicenceTypeId(43)
  val TAIWAN_PREMIUM_LICENCE_TYPE_ID = LicenceTypeId(44)
  val KOREA_PREMIUM_LICENCE_TYPE_ID = LicenceTypeId(45)
  val VIETNAM_PREMIUM_LICENCE_TYPE_ID = LicenceTypeId(46)
  val MAX_5_LICENCE_TYPE_ID = LicenceTypeId(50)
  val MAX_LICENCE_TYPE_ID_2 = LicenceTypeId(51)
  val OVERSEAS_MAX_LICENCE_TYPE_ID = LicenceTypeId(52)
  val CHINA_MAX_LICENCE_TYPE_ID = LicenceTypeId(53)
  val TAIWAN_MAX_LICENCE_TYPE_ID = LicenceTypeId(54)
  val KOREA_MAX_LICENCE_TYPE_ID = LicenceTypeId(55)
  val VIETNAM_MAX_LICENCE_TYPE_ID = LicenceTypeId(56)
  val MAX_25_LICENCE_TYPE_ID = LicenceTypeId(60)
  val MAX_50_LICENCE_TYPE_ID = LicenceTypeId(70)
  val PLATINUM_LICENCE_TYPE_ID_2 = LicenceTypeId(81)
  val PACKAGE_LICENCE_TYPE_ID_2 = LicenceTypeId(100)

  /**
   * Object vals initialise from top to bottom, so each list must stay below the constants it
   * names, or it would capture nulls.
   */
  val FREE_LICENCE_LIST = List(
    OLD_FREE_LICENCE_TYPE_ID,
    FREE_LICENCE_TYPE_ID,
    FREE_LICENCE_TYPE_ID_2,
    OVERSEAS_FREE_LICENCE_TYPE_ID,
    CHINA_FREE_LICENCE_TYPE_ID,
    TAIWAN_FREE_LICENCE_TYPE_ID,
    KOREA_FREE_LICENCE_TYPE_ID,
    VIETNAM_FREE_LICENCE_TYPE_ID
  )

  val BASIC_LICENCE_LIST = List(
    BASIC_LICENCE_TYPE_ID,
    BASIC_LICENCE_TYPE_ID_2,
    OVERSEAS_BASIC_LICENCE_TYPE_ID,
    CHINA_BASIC_LICENCE_TYPE_ID,
    TAIWAN_BASIC_LICENCE_TYPE_ID,
    KOREA_BASIC_LICENCE_TYPE_ID,
    VIETNAM_BASIC_LICENCE_TYPE_ID
  )

  val PLUS_LICENCE_LIST = List(
    PLUS_LICENCE_TYPE_ID,
    PLUS_LICENCE_TYPE_ID_2
  )

  val PREMIUM_LICENCE_LIST = List(
    PREMIUM_LICENCE_TYPE_ID,
    PREMIUM_LICENCE_TYPE_ID_2,
    OVERSEAS_PREMIUM_LICENCE_TYPE_ID,
    CHINA_PREMIUM_LICENCE_TYPE_ID,
    TAIWAN_PREMIUM_LICENCE_TYPE_ID,
    KOREA_PREMIUM_LICENCE_TYPE_ID,
    VIETNAM_PREMIUM_LICENCE_TYPE_ID
  )

  /**
   * Holds only 51 to 56; MAX_5 (50), MAX_25 (60) and MAX_50 (70) are not in it, and 81 and 100
   * belong to no list.
   */
  val MAX_LICENCE_LIST = List(
    MAX_LICENCE_TYPE_ID_2,
    OVERSEAS_MAX_LICENCE_TYPE_ID,
    CHINA_MAX_LICENCE_TYPE_ID,
    TAIWAN_MAX_LICENCE_TYPE_ID,
    KOREA_MAX_LICENCE_TYPE_ID,
    VIETNAM_MAX_LICENCE_TYPE_ID
  )

}

class LicenceTypeId(x: Int) extends Identifier[Int] {
  override def value = x

  /**
   * List.contains tests each element with ==, so membership follows the equals that Identifier
   * provides; FREE_LICENCE_TYPE_ID itself yields true.
   */
  def isFree: Boolean = LicenceTypeId.FREE_LICENCE_LIST.contains(this)

}
