/*
 * Validates only a space's name length, wrapping the synchronous result in a completed Future to
 * fit Validator.
 */
package backlog.domain.model
package space

import backlog.domain.model.error._
import backlog.support.IOContext

import scala.concurrent.{ExecutionContext,Future}

/**
 * スペースバリデータ
 */
object SpaceValidator extends Validator[Space]{
  val minNameLength = 1
  val maxNameLength = 20

  override def test(a:Space)(implicit io:IOContext,ec:ExecutionContext):Future[List[ValidationError]] =
    Future.successful(validName(a))

  private def validName(space:Space):List[ValidationError] =
    // Bounds are inclusive: names of 1 to 20 characters pass; 0 or 21 characters give one name
    // error.
    if(minNameLength <= space.name.length && maxNameLength >= space.name.length) Nil
    else ValidationError("name","err.space.name.length") :: Nil
}
