package backlog.domain.model.space

import scala.util.control.Exception._

/**
 * 日本語、英語等の言語を表す列挙型
 */
sealed abstract class Language(val lang: String, val region: String, val value: String, val tag: String, val label: String, val mailCharset: String)

object Language {

  case object Japanese extends Language("ja", "JP", "ja", "ja", "日本語", "ISO-2022-JP")
  case object English extends Language("en", "US", "en", "en", "English", "UTF-8")
  case object SimplifiedChinese extends Language("zh", "CN", "zh_cn", "zh-cn", "中文（简体）", "GB2312")
  case object TraditionalChinese extends Language("zh", "TW", "zh_tw", "zh-tw", "中文（繁體）", "Big5")
  case object Korean extends Language("ko", "KO", "ko", "ko", "한국어", "EUC-KR")
  case object Vietnamese extends Language("vi", "VN", "vi", "vi", "Tiếng Việt", "UTF-8")

  /**
   * 全ての言語のリスト。
   */
  val allLanguages: List[Language] = List(Japanese, English, SimplifiedChinese, TraditionalChinese, Korean, Vietnamese)

  /* ======================================================================================================== *
   * Factory methods
   * ======================================================================================================== */
  /**
   * 言語テキストから列挙型に変換します。
   * @param text Language id familiar with Locale.
   * @return when failed to convert, occurred IllegalArgumentException
   * @throws IllegalArgumentException if supply unsupported language.
   */
  def apply(text: String): Language = extract(text).getOrElse(throw new IllegalArgumentException("Unsupported language: " + text))

  /**
   * 指定された言語/地域コードからLanguageオブジェクトを生成します。
   * @param lang 言語コード. 2byte.
   * @param region 地域コード. 2byte.
   * @return Language object.
   */
  def apply(lang: String, region: String): Language = {
    // Matches lang and region first, then lang alone, so ("zh", "TW") gives TraditionalChinese and
    // ("zh", "HK") SimplifiedChinese. Only an unknown lang falls back to "lang_region", e.g.
    // ("xx", "YY") tries "xx_YY" and throws.
    allLanguages.find(l => l.lang == lang && l.region == region)
      .orElse(allLanguages.find(_.lang == lang)).getOrElse(apply(lang + "_" + region))
  }

  /**
   * 指定された文字列をサポートしている言語かを判定します。
   * @param text 言語文字列、または地域文字列
   * @return サポートしている場合はtrue。
   */
  def isSupportLanguage(text: String): Boolean = allCatch.opt(apply(text)).isDefined

  /**
   * 指定された言語/地域コードをサポートしているかを判定します。
   * @param lang 言語コード. 2byte.
   * @param region 地域コード. 2byte.
   * @return サポートしている場合はtrue
   */
  def isSupportLanguage(lang: String, region: String): Boolean = allCatch.opt(apply(lang, region)).isDefined

  /**
   * 言語テキストから列挙型に変換します。
   * ハイフンをアンダースコアに変換するのみで、大文字/小文字の変換は行いません。
   * @param text Language string
   * @return Some(language) if succeed in converting. otherwise None
   */
  def extract(text: String): Option[Language] = {
    // "zh-cn" becomes "zh_cn" and matches value; the match is case-sensitive, so "zh-CN" gives
    // None.
    val a = text.replace('-', '_')
    allLanguages find (_.value == a)
  }
}
