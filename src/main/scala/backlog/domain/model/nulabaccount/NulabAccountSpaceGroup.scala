/*
 * Group with key, name, join and auto-select flags, and its member list.
 */
package backlog.domain.model.nulabaccount

case class NulabAccountSpaceGroup(
  key: String,
  name: String,
  autoSelect: Boolean,
  membersJoinable: Boolean,
  guestsJoinable: Boolean,
  members: List[NulabAccountGroupMember]
)
