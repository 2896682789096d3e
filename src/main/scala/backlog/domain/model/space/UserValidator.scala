/*
 * Validates a user by running four field checks and joining their errors into an already completed
 * Future. Its public limits and ID pattern are also read by UploadUserValidator, so changing them
 * affects both validators.
 */
package backlog.domain.model.space

import org.apache.commons.codec.digest.DigestUtils
import org.apache.commons.validator.routines.EmailValidator

import backlog.domain.model.Validator
import backlog.domain.model.error.ValidationError
import backlog.support.IOContext

import scala.concurrent.{ Future, ExecutionContext }

object UserValidator extends Validator[User] {

  /**
   * Every limit is used as an exclusive bound: a length must be strictly greater than its min and
   * strictly less than its max.
   */
  val minUserIdLength = 3
  val maxUserIdLength = 255
  /**
   * String.matches requires the whole ID to match, so one character outside this set rejects it.
   */
  val patternUserId = "[a-zA-Z0-9_@.-]*"
  val minPasswordLength = 8
  val maxPasswordLength = 20
  val minNameLength = 1
  val maxNameLength = 100
  val minMailAddressLength = 1
  val maxMailAddressLength = 320

  override def test(a: User)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] = Future.successful {
    validUserId(a) ::: validName(a) ::: validMailAddress(a) ::: validPassword(a)
  }

  private def validUserId(user: User): List[ValidationError] =
    if (user.userId.length > minUserIdLength && user.userId.length < maxUserIdLength)
      if (user.userId.matches(patternUserId))
        Nil
      else
        ValidationError("userId", "err.user.userId.invalid") :: Nil
    else
      ValidationError("userId", "err.user.userId.length") :: Nil

  private def validName(user: User): List[ValidationError] =
    // The length is taken after trimming, so "  a  " counts as one character and fails against a
    // minimum of 1.
    if (user.name.trim.length > minNameLength && user.name.trim.length < maxNameLength)
      Nil
    else
      ValidationError("name", "err.user.name.length") :: Nil

  private def validMailAddress(user: User): List[ValidationError] =
    if (user.mailAddress.length > minMailAddressLength && user.mailAddress.length < maxMailAddressLength)
      if (EmailValidator.getInstance().isValid(user.mailAddress))
        Nil
      else
        ValidationError("mailAddress", "err.user.mailAddress.invalid") :: Nil
    else
      ValidationError("mailAddress", "err.user.mailAddress.length") :: Nil

  // The password is held as an MD5 hash; reject one equal to the hashed user ID
  private def validPassword(user: User): List[ValidationError] =
    // An absent password (None) never equals a Some, so it passes. Only a stored hash equal to
    // md5Hex of the user ID is rejected.
    if (user.password == Some(DigestUtils.md5Hex(user.userId)))
      ValidationError("password", "err.user.password.sameUserId") :: Nil
    else
      Nil

}
