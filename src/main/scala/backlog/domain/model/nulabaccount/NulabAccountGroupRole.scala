/*
 * Two group roles that are parsed from strings in any case and print back in upper case.
 */
package backlog.domain.model.nulabaccount

sealed abstract class NulabAccountGroupRole(val value: String) {
  override def toString: String = value
  def isAdmin: Boolean          = this == NulabAccountGroupRole.Admin
}

object NulabAccountGroupRole {
  object Admin extends NulabAccountGroupRole("ADMIN")
  object User  extends NulabAccountGroupRole("USER")

  val all: Seq[NulabAccountGroupRole] = Seq(Admin, User)

  /**
   * Lowercases the input first, so "Admin" and "ADMIN" both give Admin; any other string throws
   * IllegalArgumentException.
   */
  def apply(value: String): NulabAccountGroupRole = value.toLowerCase match {
    case "admin" => Admin
    case "user"  => User
    case unknown => throw new IllegalArgumentException(s"unknown role : $unknown")
  }
}
