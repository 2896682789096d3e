/*
 * Identifiers compare by runtime class plus wrapped value, and Undefined marks an identifier with
 * no value, whose value access throws.
 */
package backlog.domain.model

trait Identifier[+A] {
  def value: A

  def getOrElse[B >: A](default: => B): B =
    if (isUndefined) default else this.value

  val isUndefined: Boolean = false
  def isDefined: Boolean   = !isUndefined

  /**
   * Two identifiers are equal only when their runtime classes match and their values are ==.
   */
  override def equals(obj: Any): Boolean = if (obj.isInstanceOf[Identifier[_]] && canEqual(obj)) {
    value == obj.asInstanceOf[Identifier[A]].value
  } else false

  def canEqual(obj: Any): Boolean = getClass == obj.getClass

  override def hashCode(): Int = 31 * value.##
  override def toString(): String = value.toString
}

trait Undefined extends Identifier[Nothing] {

  override def value =
    throw new NoSuchElementException("Undefined.value")

  override val isUndefined = true

  /**
   * Always false, so an Undefined identifier never equals anything, itself included.
   */
  override def equals(obj: Any): Boolean = false
  override def hashCode(): Int           = 0
  override def toString(): String        = "Undefined"
}
