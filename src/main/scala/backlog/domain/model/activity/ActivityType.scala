/*
 * Defines the closed set of activity kinds, each with a numeric id and an upper-case name, along
 * with lookup by id, fixed category lists and role-based filtering. The companion builds an
 * id-to-kind map from `all`, so `apply` turns an integer back into its kind or throws
 * IllegalStateException. Only the two project-user kinds report that they can be grouped, and each
 * accepts itself or the other as a partner. `availableActivities` gives developers every kind and
 * other roles everything except the file and repository kinds, and `extractValidActivityType`
 * narrows a caller's list to that set.
 */
package backlog.domain.model.activity

import backlog.domain.model.space.Role

/**
 * Both grouping checks default to false, so a kind takes part in grouping only by overriding them.
 */
sealed abstract class ActivityType(val value: Int, val name: String) {
  // グルーピングの対象とするActivityType
  def canGrouping:Boolean = false
  def canGrouping(other:ActivityType): Boolean = false
}

object ActivityType {

  case object IssueCreated extends ActivityType(1, "ISSUE_CREATED")

  case object IssueUpdated extends ActivityType(2, "ISSUE_UPDATED")

  case object IssueCommented extends ActivityType(3, "ISSUE_COMMENTED")

  case object IssueDeleted extends ActivityType(4, "ISSUE_DELETED")

  case object WikiCreated extends ActivityType(5, "WIKI_CREATED")

  case object WikiUpdated extends ActivityType(6, "WIKI_UPDATED")

  case object WikiDeleted extends ActivityType(7, "WIKI_DELETED")

  case object FileAdded extends ActivityType(8, "FILE_ADDED")

  case object FileUpdated extends ActivityType(9, "FILE_UPDATED")

  case object FileDeleted extends ActivityType(10, "FILE_DELETED")

  case object SVNCommitted extends ActivityType(11, "SVN_COMMITTED")

  case object GitPushed extends ActivityType(12, "GIT_PUSHED")

  case object GitRepositoryCreated extends ActivityType(13, "GIT_REPOSITORY_CREATED")

  case object IssueMultiUpdated extends ActivityType(14, "ISSUE_MULTI_UPDATED")

  case object ProjectUserAdded extends ActivityType(15, "PROJECT_USER_ADDED"){
    override def canGrouping = true
    /**
     * Added and Deleted accept each other, so a run of mixed membership changes can be grouped
     * together; the check compares singleton objects by equality.
     */
    override def canGrouping(other:ActivityType) = {
      other == ProjectUserAdded || other == ProjectUserDeleted
    }
  }

  case object ProjectUserDeleted extends ActivityType(16, "PROJECT_USER_DELETED"){
    override def canGrouping = true
    override def canGrouping(other:ActivityType) = {
      other == ProjectUserAdded || other == ProjectUserDeleted
    }
  }

  case object IssueAddNotify extends ActivityType(17, "ISSUE_NOTIFY_ADD")

  case object PullRequestCreated extends ActivityType(18, "PULL_REQUEST_CREATED")

  case object PullRequestUpdated extends ActivityType(19, "PULL_REQUEST_UPDATED")

  case object PullRequestCommented extends ActivityType(20, "PULL_REQUEST_COMMENTED")

  case object PullRequestDeleted extends ActivityType(21, "PULL_REQUEST_DELETED")

  case object VersionCreated extends ActivityType(22, "VERSION_CREATED")

  case object VersionUpdated extends ActivityType(23, "VERSION_UPDATED")

  case object VersionDeleted extends ActivityType(24, "VERSION_DELETED")

  case object ProjectGroupAdded extends ActivityType(25, "PROJECT_PARTY_ADDED")

  case object ProjectGroupDeleted extends ActivityType(26, "PROJECT_PARTY_DELETED")

  /**
   * Each of the 26 case objects appears here exactly once; a kind left out of this list cannot be
   * resolved by apply and is never offered to any role.
   */
  val all: List[ActivityType] = IssueCreated :: IssueUpdated ::
    IssueCommented :: IssueDeleted :: WikiCreated :: WikiUpdated ::
    WikiDeleted :: FileAdded :: FileUpdated :: FileDeleted :: SVNCommitted :: GitPushed ::
    GitRepositoryCreated :: IssueMultiUpdated :: ProjectUserAdded :: ProjectUserDeleted :: IssueAddNotify ::
    PullRequestCreated :: PullRequestUpdated :: PullRequestCommented ::
      PullRequestDeleted :: VersionCreated :: VersionUpdated :: VersionDeleted :: ProjectGroupAdded :: ProjectGroupDeleted :: Nil

  /**
   * This must be declared after `all`, because object vals initialise in order and an earlier map
   * would read `all` as null. The ids 1 to 26 are distinct, so no entry overwrites another.
   */
  private val allMap = all.map(a => a.value -> a).toMap

  val issueActivityTypes: List[ActivityType] = IssueCreated :: IssueUpdated ::
    IssueCommented :: IssueDeleted :: IssueMultiUpdated :: IssueAddNotify :: Nil

  val wikiActivityTypes: List[ActivityType] = WikiCreated :: WikiUpdated :: WikiDeleted :: Nil

  val fileActivityTypes: List[ActivityType] = FileAdded :: FileUpdated :: FileDeleted :: Nil

  val svnActivityTypes: List[ActivityType] = SVNCommitted :: Nil

  val gitActivityTypes: List[ActivityType] = GitPushed :: GitRepositoryCreated :: PullRequestCreated ::
    PullRequestUpdated :: PullRequestCommented :: PullRequestDeleted :: Nil

  val projectUserActivityTypes: List[ActivityType] = ProjectUserAdded :: ProjectUserDeleted :: Nil

  val milestoneActivityTypes: List[ActivityType] = VersionCreated :: VersionUpdated :: VersionDeleted :: Nil

  val projectGroupTypes: List[ActivityType] = ProjectGroupAdded :: ProjectGroupDeleted :: Nil

  /**
   * For example, apply(15) returns ProjectUserAdded, while apply(0) or apply(27) throw.
   */
  def apply(value: Int): ActivityType = {
    allMap.getOrElse(value, {
      throw new IllegalStateException(s"unknown activity id: $value")
    })
  }
  val developerAvailable: List[ActivityType] = FileAdded :: FileUpdated :: FileDeleted ::
    SVNCommitted :: GitPushed :: GitRepositoryCreated :: PullRequestCreated :: PullRequestUpdated ::
    PullRequestCommented :: PullRequestDeleted :: Nil

  /**
   * Removing the ten developer kinds leaves 16, still in the order of `all`.
   */
  val nonDeveloperAvailable: List[ActivityType] = all.diff(developerAvailable)

  def availableActivities(role: Role): List[ActivityType] = {
    if(role.isDeveloper) all else nonDeveloperAvailable
  }

  /**
   * 有効なActivityを抽出する
   */
  def extractValidActivityType(activityTypes: Seq[ActivityType], role: Role): List[ActivityType] = {
    // The result follows the order of the role's available list, and each kind appears at most
    // once. For example, a non-developer passing GitPushed and IssueCreated gets only
    // IssueCreated.
    availableActivities(role).intersect(activityTypes)

  }
}
