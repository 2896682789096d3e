/*
 * Holds fixed string constants: three search-type labels, three identifier names, and tracking
 * names that each end in "Tracking".
 */
package backlog.domain.model.tracking

object TrackingConstants {
  /**
   * These are search-type labels; unlike the other values, the Not Set label contains a space.
   */
  val SEARCH_TYPE_ALL             = "All"
  val SEARCH_TYPE_ANY             = "Any"
  val SEARCH_TYPE_NOT_SET         = "Not Set"
  /**
   * These are identifier names; the two plan-change names share the PlanChange prefix, while the
   * trial one does not.
   */
  val TRIAL_LICENCE_TYPE_ID_NAME  = "TrialLicenceTypeId"
  val PREVIOUS_PLAN_ID_NAME       = "PlanChangePreviousPlanId"
  val NEW_PLAN_ID_NAME            = "PlanChangeNewPlanId"
  /**
   * Each value from here equals its constant name in upper camel case minus the trailing NAME,
   * e.g. ADDED_ISSUE_TRACKING_NAME gives AddedIssueTracking.
   */
  val LOGGED_IN_TRACKING_NAME     = "LoggedInTracking"
  val ADDED_USER_TRACKING_NAME    = "AddedUserTracking"
  val ADDED_MULTIPLE_USER_TRACKING_NAME =
    "AddedMultipleUserTracking"
  val CREATED_PROJECT_TRACKING_NAME        = "CreatedProjectTracking"
  val ADDED_ISSUE_TRACKING_NAME            = "AddedIssueTracking"
  val UPDATED_ISSUE_TRACKING_NAME          = "UpdatedIssueTracking"
  val ADDED_COMMENT_TRACKING_NAME          = "AddedCommentTracking"
  val ADDED_WIKI_TRACKING_NAME             = "AddedWikiTracking"
  val UPDATED_WIKI_TRACKING_NAME           = "UpdatedWikiTracking"
  val FOUND_ISSUE_TRACKING_NAME            = "FoundIssueTracking"
  val VIEWED_GANTT_TRACKING_NAME           = "ViewedGanttTracking"
  val UPDATED_SPACE_TRACKING_NAME          = "UpdatedSpaceTracking"
  val UPDATED_USER_TRACKING_NAME           = "UpdatedUserTracking"
  val ADDED_PULL_REQUEST_TRACKING_NAME     = "AddedPullRequestTracking"
  val ENABLED_GIT_TRACKING_NAME            = "EnabledGitTracking"
  val ADDED_GIT_REPOSITORY_TRACKING_NAME   = "AddedGitRepositoryTracking"
  val UPDATED_SUBVERSION_SETTING_TRACKING_NAME =
    "UpdatedSubversionSettingTracking"
}
