/*
 * Checks an uploaded user record using the length limits and ID pattern defined in UserValidator.
 * Four field checks each return either nothing or one error. Their results are joined in a fixed
 * order (ID, name, mail, role), so the list holds zero to four errors.
 */
package backlog.domain.model.space

import org.apache.commons.validator.routines.EmailValidator

import backlog.domain.model.Validator
import backlog.domain.model.error.ValidationError

import backlog.support.IOContext
import scala.concurrent.{ Future, ExecutionContext }

object UploadUserValidator extends Validator[UploadUser] {

  /**
   * All checks run on the calling thread before the already completed Future is built; the body
   * does not use the implicit contexts.
   */
  override def test(a: UploadUser)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] = Future.successful {
    validUserId(a) ::: validName(a) ::: validMailAddress(a) ::: validRole(a)
  }

  /**
   * Both bounds are exclusive: with limits 3 and 255, a four-character ID passes and a
   * three-character one gets the length error, which carries both limits as message arguments.
   */
  private def validUserId(user: UploadUser): List[ValidationError] = if (user.userId.length > UserValidator.minUserIdLength && user.userId.length < UserValidator.maxUserIdLength)
    if (user.userId.matches(UserValidator.patternUserId))
      Nil
    else
      ValidationError("user.userId", "user.UploadUsers.err.expression.azAZ09.userId") :: Nil
  else
    ValidationError("user.userId", "user.UploadUsers.err.stringlength.userId", Seq(UserValidator.minUserIdLength, UserValidator.maxUserIdLength)) :: Nil

  private def validName(user: UploadUser): List[ValidationError] = if (user.name.trim.length > UserValidator.minNameLength && user.name.trim.length < UserValidator.maxNameLength)
    Nil
  else
    ValidationError("user.name", "user.UploadUsers.err.stringlength.name", Seq(UserValidator.minNameLength, UserValidator.maxNameLength)) :: Nil

  private def validMailAddress(user: UploadUser): List[ValidationError] = if (user.mailAddress.length > UserValidator.minMailAddressLength && user.mailAddress.length < UserValidator.maxMailAddressLength)
    if (EmailValidator.getInstance().isValid(user.mailAddress))
      Nil
    else
      ValidationError("user.mailAddress", "user.UploadUsers.err.invalid.user.email") :: Nil
  else
    // Both failing branches report the same key, so a length failure and a malformed address look
    // identical to callers.
    ValidationError("user.mailAddress", "user.UploadUsers.err.invalid.user.email") :: Nil

  private def validRole(user: UploadUser): List[ValidationError] = if (Role.isSupportRole(user.roleType))
    Nil
  else
    ValidationError("user.roleType", "user.UploadUsers.err.required.roleType") :: Nil
}
