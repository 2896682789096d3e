/*
 * Validators run an asynchronous test that collects errors; validate turns an empty list into
 * Right of the input and any errors into Left.
 */
package backlog.domain.model

import scala.concurrent.{ExecutionContext, Future}

import backlog.domain.model.error.ValidationError
import backlog.support.IOContext

trait Validator[A] {
  def validate[T <: A](a: T)(implicit io: IOContext, ec: ExecutionContext): Future[Either[List[ValidationError], T]] =
    test(a).map {
      case Nil    => Right(a)
      case errors => Left(errors)
    }

  def test(a: A)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]]
}
