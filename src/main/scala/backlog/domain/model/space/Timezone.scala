/*
 * Defines a fixed set of supported time zones, each a singleton case object pairing a tz database
 * identifier with a display label that carries a GMT offset. Every lookup goes through
 * allTimezones. extract scans it for an exact id match and returns an Option. apply turns a miss
 * into an IllegalArgumentException, and isSupportTimezone turns apply's outcome back into a
 * Boolean. Nothing changes after the object is initialized, so these calls can be made in any
 * order and from any thread.
 */
package backlog.domain.model.space

/**
 * Each subclass fixes both values through this constructor. Only id is compared during lookups.
 * label is display text that nothing here parses, so its offset text (for example "(GMT+05:45)" or
 * a bare "(GMT)") need not follow one format. Because the class is sealed and abstract, its only
 * instances are the case objects in this file, so a match over Timezone can be checked for
 * exhaustiveness.
 */
sealed abstract class Timezone(
    val id: String,
    val label: String)

/**
 * Holds the zones and the lookup helpers. Case objects keep default identity equality, so
 * comparing two Timezone values with == compares the singletons themselves, and equal id strings
 * alone do not make two values equal.
 */
object Timezone {

  /**
   * tz database Etc zones use the POSIX sign convention, where "Etc/GMT+11" means eleven hours
   * behind GMT. That is why this id with a plus sign pairs with the label "(GMT-11:00)".
   */
  case object EtcGMTAdd11 extends Timezone("Etc/GMT+11", "(GMT-11:00) International Date Line West")
  case object PacificMidway extends Timezone("Pacific/Midway", "(GMT-11:00) Midway Island")
  case object PacificSamoa extends Timezone("Pacific/Samoa", "(GMT-11:00) Pacific/Samoa")
  case object USSamoa extends Timezone("US/Samoa", "(GMT-11:00) US/Samoa")
  case object USHawaii extends Timezone("US/Hawaii", "(GMT-10:00) US/Hawaii")
  case object USAlaska extends Timezone("US/Alaska", "(GMT-09:00) US/Alaska")
  case object USPacific extends Timezone("US/Pacific", "(GMT-08:00) Pacific Time (US & Canada)")
  case object AmericaTijuana extends Timezone("America/Tijuana", "(GMT-08:00) America/Tijuana")
  case object USArizona extends Timezone("US/Arizona", "(GMT-07:00) US/Arizona")
  case object USMountain extends Timezone("US/Mountain", "(GMT-07:00) Mountain Time (US & Canada)")
  case object AmericaChihuahua extends Timezone("America/Chihuahua", "(GMT-07:00) America/Chihuahua")
  case object AmericaMazatlan extends Timezone("America/Mazatlan", "(GMT-07:00) America/Mazatlan")
  case object USCentral extends Timezone("US/Central", "(GMT-06:00) Central Time (US & Canada)")
  case object AmericaMexicoCity extends Timezone("America/Mexico_City", "(GMT-06:00) America/Mexico City")
  case object AmericaMonterrey extends Timezone("America/Monterrey", "(GMT-06:00) America/Monterrey")
  case object CanadaSaskatchewan extends Timezone("Canada/Saskatchewan", "(GMT-06:00) Canada/Saskatchewan")
  case object CanadaEastSubSaskatchewan extends Timezone("Canada/East-Saskatchewan", "(GMT-06:00) Canada/East-Saskatchewan")
  case object USEastern extends Timezone("US/Eastern", "(GMT-05:00) Eastern Time (US & Canada)")
  case object USEastSubIndiana extends Timezone("US/East-Indiana", "(GMT-05:00) Indiana (East)")
  case object AmericaBogota extends Timezone("America/Bogota", "(GMT-05:00) America/Bogota")
  case object AmericaLima extends Timezone("America/Lima", "(GMT-05:00) America/Lima")
  case object AmericaCaracas extends Timezone("America/Caracas", "(GMT-04:00) America/Caracas")
  case object AmericaLaPaz extends Timezone("America/La_Paz", "(GMT-04:00) America/La Paz")
  case object AmericaSantiago extends Timezone("America/Santiago", "(GMT-04:00) America/Santiago")
  /**
   * This is a half-hour offset. Labels in this set also reach quarter hours (Kathmandu is
   * "+05:45"), so code that reads offsets out of labels cannot assume whole hours.
   */
  case object CanadaNewfoundland extends Timezone("Canada/Newfoundland", "(GMT-03:30) Canada/Newfoundland")
  /**
   * The same inverted Etc sign applies here: "Etc/GMT+3" is three hours behind GMT, which matches
   * "(GMT-03:00)". The label names a city instead of repeating the id.
   */
  case object EtcGMTAdd3 extends Timezone("Etc/GMT+3", "(GMT-03:00) Brasilia")
  case object AmericaArgentinaBuenosAires extends Timezone("America/Argentina/Buenos_Aires", "(GMT-03:00) America/Argentina/Buenos Aires")
  case object AmericaBuenosAires extends Timezone("America/Buenos_Aires", "(GMT-03:00) America/Buenos Aires")
  case object AtlanticSouthGeorgia extends Timezone("Atlantic/South_Georgia", "(GMT-02:00) Atlantic/South Georgia")
  case object AtlanticAzores extends Timezone("Atlantic/Azores", "(GMT-01:00) Atlantic/Azores")
  case object AtlanticCapeVerde extends Timezone("Atlantic/Cape_Verde", "(GMT-01:00) Cape Verde Is.")
  /**
   * Zero-offset labels read only "(GMT)" with no hours or minutes. This is another reason to treat
   * label as text for display, not as data.
   */
  case object AfricaCasablanca extends Timezone("Africa/Casablanca", "(GMT) Africa/Casablanca")
  case object EuropeDublin extends Timezone("Europe/Dublin", "(GMT) Europe/Dublin")
  case object EuropeLisbon extends Timezone("Europe/Lisbon", "(GMT) Europe/Lisbon")
  /**
   * This is the one id with no region prefix. It still matches only the exact string "GMT", not
   * "UTC" or "Etc/GMT".
   */
  case object GMT extends Timezone("GMT", "(GMT) Greenwich Mean Time")
  case object EuropeLondon extends Timezone("Europe/London", "(GMT) Europe/London")
  case object AfricaMonrovia extends Timezone("Africa/Monrovia", "(GMT) Africa/Monrovia")
  case object EuropeAmsterdam extends Timezone("Europe/Amsterdam", "(GMT+01:00) Europe/Amsterdam")
  case object EuropeBelgrade extends Timezone("Europe/Belgrade", "(GMT+01:00) Europe/Belgrade")
  case object EuropeBerlin extends Timezone("Europe/Berlin", "(GMT+01:00) Europe/Berlin")
  case object EuropeBratislava extends Timezone("Europe/Bratislava", "(GMT+01:00) Europe/Bratislava")
  case object EuropeBrussels extends Timezone("Europe/Brussels", "(GMT+01:00) Europe/Brussels")
  case object EuropeBudapest extends Timezone("Europe/Budapest", "(GMT+01:00) Europe/Budapest")
  case object EuropeCopenhagen extends Timezone("Europe/Copenhagen", "(GMT+01:00) Europe/Copenhagen")
  case object EuropeLjubljana extends Timezone("Europe/Ljubljana", "(GMT+01:00) Europe/Ljubljana")
  case object EuropeMadrid extends Timezone("Europe/Madrid", "(GMT+01:00) Europe/Madrid")
  case object EuropeParis extends Timezone("Europe/Paris", "(GMT+01:00) Europe/Paris")
  case object EuropePrague extends Timezone("Europe/Prague", "(GMT+01:00) Europe/Prague")
  case object EuropeRome extends Timezone("Europe/Rome", "(GMT+01:00) Europe/Rome")
  case object EuropeSarajevo extends Timezone("Europe/Sarajevo", "(GMT+01:00) Europe/Sarajevo")
  case object EuropeSkopje extends Timezone("Europe/Skopje", "(GMT+01:00) Europe/Skopje")
  case object EuropeStockholm extends Timezone("Europe/Stockholm", "(GMT+01:00) Europe/Stockholm")
  case object EuropeVienna extends Timezone("Europe/Vienna", "(GMT+01:00) Europe/Vienna")
  case object EuropeWarsaw extends Timezone("Europe/Warsaw", "(GMT+01:00) Europe/Warsaw")
  case object EuropeZagreb extends Timezone("Europe/Zagreb", "(GMT+01:00) Europe/Zagreb")
  case object EuropeAthens extends Timezone("Europe/Athens", "(GMT+02:00) Europe/Athens")
  case object EuropeBucharest extends Timezone("Europe/Bucharest", "(GMT+02:00) Europe/Bucharest")
  case object AfricaCairo extends Timezone("Africa/Cairo", "(GMT+02:00) Africa/Cairo")
  case object AfricaHarare extends Timezone("Africa/Harare", "(GMT+02:00) Africa/Harare")
  case object EuropeHelsinki extends Timezone("Europe/Helsinki", "(GMT+02:00) Europe/Helsinki")
  case object EuropeIstanbul extends Timezone("Europe/Istanbul", "(GMT+02:00) Europe/Istanbul")
  case object AsiaIstanbul extends Timezone("Asia/Istanbul", "(GMT+02:00) Asia/Istanbul")
  case object AsiaJerusalem extends Timezone("Asia/Jerusalem", "(GMT+02:00) Asia/Jerusalem")
  case object EuropeMinsk extends Timezone("Europe/Minsk", "(GMT+02:00) Europe/Minsk")
  case object EuropeRiga extends Timezone("Europe/Riga", "(GMT+02:00) Europe/Riga")
  case object EuropeSofia extends Timezone("Europe/Sofia", "(GMT+02:00) Europe/Sofia")
  case object EuropeTallinn extends Timezone("Europe/Tallinn", "(GMT+02:00) Europe/Tallinn")
  case object EuropeVilnius extends Timezone("Europe/Vilnius", "(GMT+02:00) Europe/Vilnius")
  case object AsiaBaghdad extends Timezone("Asia/Baghdad", "(GMT+03:00) Asia/Baghdad")
  case object AsiaKuwait extends Timezone("Asia/Kuwait", "(GMT+03:00) Asia/Kuwait")
  case object EuropeMoscow extends Timezone("Europe/Moscow", "(GMT+03:00) Europe/Moscow")
  case object AfricaNairobi extends Timezone("Africa/Nairobi", "(GMT+03:00) Africa/Nairobi")
  case object AsiaRiyadh extends Timezone("Asia/Riyadh", "(GMT+03:00) Asia/Riyadh")
  case object EuropeVolgograd extends Timezone("Europe/Volgograd", "(GMT+03:00) Europe/Volgograd")
  case object AsiaTehran extends Timezone("Asia/Tehran", "(GMT+03:30) Asia/Tehran")
  case object AsiaBaku extends Timezone("Asia/Baku", "(GMT+04:00) Asia/Baku")
  case object AsiaMuscat extends Timezone("Asia/Muscat", "(GMT+04:00) Asia/Muscat")
  case object AsiaTbilisi extends Timezone("Asia/Tbilisi", "(GMT+04:00) Asia/Tbilisi")
  case object AsiaYerevan extends Timezone("Asia/Yerevan", "(GMT+04:00) Asia/Yerevan")
  case object AsiaKabul extends Timezone("Asia/Kabul", "(GMT+04:30) Asia/Kabul")
  case object AsiaKarachi extends Timezone("Asia/Karachi", "(GMT+05:00) Asia/Karachi")
  case object AsiaTashkent extends Timezone("Asia/Tashkent", "(GMT+05:00) Asia/Tashkent")
  case object AsiaCalcutta extends Timezone("Asia/Calcutta", "(GMT+05:30) Asia/Calcutta")
  case object AsiaKatmandu extends Timezone("Asia/Katmandu", "(GMT+05:45) Kathmandu")
  case object AsiaAlmaty extends Timezone("Asia/Almaty", "(GMT+06:00) Asia/Almaty")
  case object AsiaDhaka extends Timezone("Asia/Dhaka", "(GMT+06:00) Asia/Dhaka")
  case object AsiaNovosibirsk extends Timezone("Asia/Novosibirsk", "(GMT+06:00) Asia/Novosibirsk")
  case object AsiaRangoon extends Timezone("Asia/Rangoon", "(GMT+06:30) Asia/Rangoon")
  case object AsiaBangkok extends Timezone("Asia/Bangkok", "(GMT+07:00) Asia/Bangkok")
  /**
   * The Etc sign is reversed here too: the minus in "Etc/GMT-7" means seven hours ahead of GMT,
   * which pairs with the label's "+07:00". The same holds for the Etc/GMT-8, Etc/GMT-11 and
   * Etc/GMT-12 entries below.
   */
  case object EtcGMTSub7 extends Timezone("Etc/GMT-7", "(GMT+07:00) Hanoi")
  case object AsiaJakarta extends Timezone("Asia/Jakarta", "(GMT+07:00) Asia/Jakarta")
  case object AsiaKrasnoyarsk extends Timezone("Asia/Krasnoyarsk", "(GMT+07:00) Asia/Krasnoyarsk")
  case object EtcGMTSub8 extends Timezone("Etc/GMT-8", "(GMT+08:00) Beijing")
  case object AsiaChongqing extends Timezone("Asia/Chongqing", "(GMT+08:00) Asia/Chongqing")
  case object AsiaHongKong extends Timezone("Asia/Hong_Kong", "(GMT+08:00) Asia/Hong Kong")
  case object AsiaIrkutsk extends Timezone("Asia/Irkutsk", "(GMT+08:00) Asia/Irkutsk")
  case object AsiaKualaLumpur extends Timezone("Asia/Kuala_Lumpur", "(GMT+08:00) Asia/Kuala Lumpur")
  case object AustraliaPerth extends Timezone("Australia/Perth", "(GMT+08:00) Australia/Perth")
  case object AsiaSingapore extends Timezone("Asia/Singapore", "(GMT+08:00) Asia/Singapore")
  case object AsiaTaipei extends Timezone("Asia/Taipei", "(GMT+08:00) Asia/Taipei")
  case object AsiaUrumqi extends Timezone("Asia/Urumqi", "(GMT+08:00) Asia/Urumqi")
  case object AsiaSeoul extends Timezone("Asia/Seoul", "(GMT+09:00) Asia/Seoul")
  case object AsiaTokyo extends Timezone("Asia/Tokyo", "(GMT+09:00) Asia/Tokyo")
  case object AsiaYakutsk extends Timezone("Asia/Yakutsk", "(GMT+09:00) Asia/Yakutsk")
  case object AustraliaAdelaide extends Timezone("Australia/Adelaide", "(GMT+09:30) Australia/Adelaide")
  case object AustraliaDarwin extends Timezone("Australia/Darwin", "(GMT+09:30) Australia/Darwin")
  case object AustraliaBrisbane extends Timezone("Australia/Brisbane", "(GMT+10:00) Australia/Brisbane")
  case object AustraliaCanberra extends Timezone("Australia/Canberra", "(GMT+10:00) Australia/Canberra")
  case object PacificGuam extends Timezone("Pacific/Guam", "(GMT+10:00) Pacific/Guam")
  case object AustraliaHobart extends Timezone("Australia/Hobart", "(GMT+10:00) Australia/Hobart")
  case object AustraliaMelbourne extends Timezone("Australia/Melbourne", "(GMT+10:00) Australia/Melbourne")
  case object PacificPortMoresby extends Timezone("Pacific/Port_Moresby", "(GMT+10:00) Pacific/Port Moresby")
  case object AustraliaSydney extends Timezone("Australia/Sydney", "(GMT+10:00) Australia/Sydney")
  case object AsiaVladivostok extends Timezone("Asia/Vladivostok", "(GMT+10:00) Asia/Vladivostok")
  case object AsiaMagadan extends Timezone("Asia/Magadan", "(GMT+11:00) Asia/Magadan")
  case object EtcGMTSub11 extends Timezone("Etc/GMT-11", "(GMT+11:00) New Caledonia")
  case object PacificAuckland extends Timezone("Pacific/Auckland", "(GMT+12:00) Pacific/Auckland")
  case object PacificFiji extends Timezone("Pacific/Fiji", "(GMT+12:00) Pacific/Fiji")
  case object AsiaKamchatka extends Timezone("Asia/Kamchatka", "(GMT+12:00) Asia/Kamchatka")
  /**
   * This is the easternmost entry. Under the Etc sign rule, "Etc/GMT-12" is twelve hours ahead of
   * GMT, consistent with its "(GMT+12:00)" label.
   */
  case object EtcGMTSub12 extends Timezone("Etc/GMT-12", "(GMT+12:00) Wellington")

  // format: OFF
  val allTimezones: List[Timezone] =
    // Entries run in ascending label offset, from "(GMT-11:00)" to "(GMT+12:00)", and anything
    // iterating the list receives them in that order. extract searches only this list, so a case
    // object declared above is found by id only if it also appears here. Add a new zone both as an
    // object and in this list, at the position its offset calls for.
    List(
      EtcGMTAdd11, PacificMidway, PacificSamoa, USSamoa, USHawaii, USAlaska,
      USPacific, AmericaTijuana, USArizona, USMountain, AmericaChihuahua, AmericaMazatlan,
      USCentral, AmericaMexicoCity, AmericaMonterrey, CanadaSaskatchewan, CanadaEastSubSaskatchewan, USEastern,
      USEastSubIndiana, AmericaBogota, AmericaLima, AmericaCaracas, AmericaLaPaz, AmericaSantiago,
      CanadaNewfoundland, EtcGMTAdd3, AmericaArgentinaBuenosAires, AmericaBuenosAires, AtlanticSouthGeorgia, AtlanticAzores,
      AtlanticCapeVerde, AfricaCasablanca, EuropeDublin, EuropeLisbon, GMT, EuropeLondon,
      AfricaMonrovia, EuropeAmsterdam, EuropeBelgrade, EuropeBerlin, EuropeBratislava, EuropeBrussels,
      EuropeBudapest, EuropeCopenhagen, EuropeLjubljana, EuropeMadrid, EuropeParis, EuropePrague,
      EuropeRome, EuropeSarajevo, EuropeSkopje, EuropeStockholm, EuropeVienna, EuropeWarsaw,
      EuropeZagreb, EuropeAthens, EuropeBucharest, AfricaCairo, AfricaHarare, EuropeHelsinki,
      EuropeIstanbul, AsiaIstanbul, AsiaJerusalem, EuropeMinsk, EuropeRiga, EuropeSofia,
      EuropeTallinn, EuropeVilnius, AsiaBaghdad, AsiaKuwait, EuropeMoscow, AfricaNairobi,
      AsiaRiyadh, EuropeVolgograd, AsiaTehran, AsiaBaku, AsiaMuscat, AsiaTbilisi,
      AsiaYerevan, AsiaKabul, AsiaKarachi, AsiaTashkent, AsiaCalcutta, AsiaKatmandu,
      AsiaAlmaty, AsiaDhaka, AsiaNovosibirsk, AsiaRangoon, AsiaBangkok, EtcGMTSub7,
      AsiaJakarta, AsiaKrasnoyarsk, EtcGMTSub8, AsiaChongqing, AsiaHongKong, AsiaIrkutsk,
      AsiaKualaLumpur, AustraliaPerth, AsiaSingapore, AsiaTaipei, AsiaUrumqi, AsiaSeoul,
      AsiaTokyo, AsiaYakutsk, AustraliaAdelaide, AustraliaDarwin, AustraliaBrisbane, AustraliaCanberra,
      PacificGuam, AustraliaHobart, AustraliaMelbourne, PacificPortMoresby, AustraliaSydney, AsiaVladivostok,
      AsiaMagadan, EtcGMTSub11, PacificAuckland, PacificFiji, AsiaKamchatka, EtcGMTSub12
    )

  /**
   * Strict lookup for ids the caller expects to be valid. It delegates to extract and throws
   * IllegalArgumentException on a miss. For example, Timezone("Asia/Tokyo") returns AsiaTokyo,
   * while Timezone("asia/tokyo") throws because matching is case-sensitive. A null id matches
   * nothing under Scala's null-safe == and also throws, with the message "Unsupported timezone:
   * null".
   */
  def apply(id: String): Timezone =
    extract(id).getOrElse(throw new IllegalArgumentException(s"Unsupported timezone: $id"))

  /**
   * Gives the same answer as extract(id).isDefined, but gets it by running apply and letting
   * allCatch turn the thrown exception into None. The result is true only for an exact id match:
   * "Europe/Paris" gives true, while "Europe/paris" and "" give false. The import is local, so
   * allCatch is in scope only inside this method.
   */
  def isSupportTimezone(id: String): Boolean = {
    import scala.util.control.Exception._
    (allCatch opt { apply(id) }).isDefined
  }

  /**
   * Scans allTimezones linearly, comparing id by exact, case-sensitive string equality, and
   * returns the first zone found or None. There is no trimming, alias mapping or normalisation. So
   * " Asia/Tokyo" with a leading space, or the label text "(GMT+09:00) Asia/Tokyo", both give
   * None. The time taken grows with the length of the list.
   */
  def extract(id: String): Option[Timezone] = allTimezones find { _.id == id }
}
