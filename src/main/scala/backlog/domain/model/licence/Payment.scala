/*
 * Models a closed set of payment options as singletons, each with a numeric id and a month count
 * of 1, 3, 6 or 12. Lookup by id scans the values list, and the instance predicates delegate to
 * companion checks that group options by membership.
 */
package backlog.domain.model.licence

sealed abstract class Payment(val id: Int, val month: Int) {
  def isPayPal: Boolean = Payment.isPayPal(this)
  def isCreditCard: Boolean = Payment.isCreditCard(this)
  def isBankingForChina: Boolean = Payment.isBankingForChina(this)
}

object Payment {
  case object CreditTransfer extends Payment(1, 1)
  case object BankTransfer3 extends Payment(2, 3)
  case object BankTransfer6 extends Payment(3, 6)
  case object BankTransfer12 extends Payment(4, 12)
  case object PayPalMonthly extends Payment(5, 1)
  case object PayPalYearly extends Payment(6, 12)
  case object CreditCardMonthly extends Payment(7, 1)
  case object CreditCardYearly extends Payment(8, 12)
  case object BankTransfer3CN extends Payment(9, 3)
  case object BankTransfer6CN extends Payment(10, 6)
  case object BankTransfer12CN extends Payment(11, 12)

  /**
   * Lookup by id scans this list in order, so a case object left out of it can never be returned
   * by apply.
   */
  val values: List[Payment] = List(
    CreditTransfer,
    BankTransfer3,
    BankTransfer6,
    BankTransfer12,
    PayPalMonthly,
    PayPalYearly,
    CreditCardMonthly,
    CreditCardYearly,
    BankTransfer3CN,
    BankTransfer6CN,
    BankTransfer12CN
  )

  def apply(id: Int): Payment =
    // Payment(7) yields CreditCardMonthly, while an id outside 1 to 11, such as 0, throws
    // IllegalArgumentException.
    values.find(_.id == id).getOrElse(throw new IllegalArgumentException(s"Illegal id ($id)"))

  def isPayPal(payment: Payment): Boolean =
    payment == PayPalMonthly || payment == PayPalYearly

  def isCreditCard(payment: Payment): Boolean =
    payment == CreditCardMonthly || payment == CreditCardYearly

  def isBankingForChina(payment: Payment): Boolean =
    payment == BankTransfer3CN || payment == BankTransfer6CN || payment == BankTransfer12CN
}
