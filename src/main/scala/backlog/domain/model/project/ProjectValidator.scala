/*
 * Checks a Project's key and name and returns every problem found as a list of ValidationError
 * values, empty when both pass. test runs both checks synchronously and wraps the combined list in
 * an already completed Future, with key errors listed before name errors.
 */
package backlog.domain.model.project

import backlog.domain.model.Validator
import backlog.domain.model.error.ValidationError
import backlog.support.IOContext

import scala.concurrent.{ ExecutionContext, Future }
import scala.util.matching.Regex

/**
 * プロジェクト向けバリデータ
 */
object ProjectValidator extends Validator[Project] {

  /** プロジェクトキー最小長 */
  val minKeyLength: Int = 1

  /** プロジェクトキー最大長 */
  val maxKeyLength: Int = 25

  /** プロジェクト名最小長 */
  val minNameLength: Int = 1

  /** プロジェクト名最大長 */
  val maxNameLength: Int = 25

  /** プロジェクトキー用正規表現 */
  val projectKeyPattern: Regex = """[A-Z0-9]+(?:_[A-Z0-9]+)*$""".r

  /**
   * プロジェクトの検査
   */
  override def test(a: Project)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] = Future.successful {
    validateProjectKey(a) ::: validateName(a)
  }

  /**
   * プロジェクトキーに対する検査
   */
  private def validateProjectKey(project: Project): List[ValidationError] = {
    val projectKey = project.projectKey
    // Length is checked first, so a 30-character key reports only the length error and never also
    // the pattern error.
    if (projectKey.length >= minKeyLength && projectKey.length <= maxKeyLength) {
      // The whole key must match: "AB_1" passes, while "_AB", "A__B" and "ab" fail.
      if (projectKey.matches(projectKeyPattern.regex)) {
        Nil
      } else {
        List(ValidationError("projectKey", "err.project.projectKey.invalid"))
      }
    } else {
      List(ValidationError("projectKey", "err.project.projectKey.length"))
    }
  }

  /**
   * プロジェクト名に対する検査
   */
  private def validateName(project: Project): List[ValidationError] = {
    // The name is trimmed before measuring, so "   " counts as length 0 and fails.
    val length = project.name.trim.length
    if (length >= minNameLength && length <= maxNameLength) {
      Nil
    } else {
      List(ValidationError("name", "err.project.name.length"))
    }
  }
}
