package backlog.domain.model

/**
 * Placeholder values that stand in for an id not yet stored.
 */
object EmptyValue {
  val Int: Int = 0
}
