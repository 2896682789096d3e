/*
 * Three account roles that are parsed from strings in any case and print in upper case.
 */
package backlog.domain.model.nulabaccount

sealed abstract class NulabAccountRole(val value: String) {
  override def toString: String = value
  /**
   * Only Admin gives true; both User and Guest give false.
   */
  def isAdmin: Boolean          = this == NulabAccountRole.Admin
}

object NulabAccountRole {
  object Admin extends NulabAccountRole("ADMIN")
  object User  extends NulabAccountRole("USER")
  object Guest extends NulabAccountRole("GUEST")

  val all: Seq[NulabAccountRole] = Seq(Admin, User, Guest)

  /**
   * Lowercases the input, so "GUEST" maps to Guest; strings that match no role throw.
   */
  def apply(value: String): NulabAccountRole = value.toLowerCase match {
    case "admin" => Admin
    case "user"  => User
    case "guest" => Guest
    case unknown => throw new IllegalArgumentException(s"unknown role : $unknown")
  }
}
