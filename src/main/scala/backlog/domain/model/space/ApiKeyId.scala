/*
 * Wraps a string as an API key identifier, created directly, at random, or as a shared undefined
 * instance.
 */
package backlog.domain.model.space

import backlog.domain.model.{Identifier, Undefined}
import backlog.support.Random

class ApiKeyId(x: String) extends Identifier[String] {
  def value: String = x
}

object ApiKeyId {

  /**
   * A single shared instance that mixes in Undefined, so code can tell it apart by type rather
   * than by its value.
   */
  val undefined =
    new ApiKeyId(x = "") with Undefined

  def apply(value: String) = new ApiKeyId(value)

  def random: ApiKeyId =
    // Random ids are 64 characters, built by Random.makeString.
    apply(Random.makeString(64))
}
