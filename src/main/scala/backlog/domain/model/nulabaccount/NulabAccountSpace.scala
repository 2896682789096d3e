/*
 * Holds a space's name together with its member accounts and groups.
 */
package backlog.domain.model.nulabaccount

case class NulabAccountSpace(
  name: String,
  members: List[NulabAccountSpaceAccount],
  groups: List[NulabAccountSpaceGroup]
)
