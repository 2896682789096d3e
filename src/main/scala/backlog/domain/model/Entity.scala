/*
 * Gives entities id-based equality and a hash code that agrees with it.
 */
package backlog.domain.model

trait Entity[ID <: Identifier[_]] {
  val id: ID
  override def equals(obj: Any): Boolean = {
    obj match {
      // ID is erased at runtime, so any Entity matches here and only the ids are compared.
      case that: Entity[ID] => that.id == id
      case _                => false
    }
  }
  override def hashCode(): Int = id.hashCode()
}
