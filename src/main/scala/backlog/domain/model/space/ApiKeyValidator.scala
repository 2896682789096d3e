/*
 * Checks an API key's memo length asynchronously, returning an empty list when the key is valid.
 */
package backlog.domain.model.space

import scala.concurrent.{Future, ExecutionContext}

import backlog.domain.model.Validator
import backlog.domain.model.error.ValidationError
import backlog.support.IOContext

object ApiKeyValidator extends Validator[ApiKey] {

  val maxMemoLength = 255

  override def test(apiKey: ApiKey)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] = Future {
    // A memo of 256 or more characters yields one error carrying the limit 255 as its argument,
    // while exactly 255 passes.
    if (apiKey.memo.length > maxMemoLength)
      List(ValidationError("", "err.stringlength.memo", Seq(maxMemoLength)))
    else
      Nil
  }
}
