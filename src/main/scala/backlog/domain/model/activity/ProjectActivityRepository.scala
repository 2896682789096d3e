package backlog.domain.model.activity

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.support.{ IOContext, Pagination }
import scala.concurrent.Future

/**
 * Every operation needs an implicit IOContext and answers with a Future, so callers chain results
 * rather than block. activityOfId yields a ProjectActivity, not an Option, so a missing id can
 * never come back as None. update is overloaded: a List argument selects the batch form and
 * returns a List, while a single activity returns one activity. The grouped and ungrouped queries
 * take identical filters and differ only in the method called, so switching between them needs no
 * change of arguments. removeByProjectId takes a limit on how many activities it deletes and
 * answers with an Int.
 */
trait ProjectActivityRepository {

  // -------------------------------------------------------------------------
  /**
   * Find an activity which matches the specified criteria.
   *
   * @param id activity id
   */
  def activityOfId(id: ProjectActivityId)(implicit io: IOContext): Future[ProjectActivity]

  // -------------------------------------------------------------------------
  /**
   * Find activities which match the specified projectIds, activityTypes and pagination.
   *
   */
  def allActivities(projectIds: Seq[ProjectId], activityTypes: Seq[ActivityType], pagination: Pagination)(implicit io: IOContext): Future[List[ProjectActivity]]

  // -------------------------------------------------------------------------
  /**
   * Find activities which match the specified projectId, activityTypes and pagination.
   *
   * @param projectId project id
   * @param activityTypes activity types
   * @param pagination pagination of the query
   */
  def allActivitiesOfProject(projectId: ProjectId, activityTypes: Seq[ActivityType], pagination: Pagination)(implicit io: IOContext): Future[List[ProjectActivity]]

  // -------------------------------------------------------------------------
  /**
   * Find activities which match the specified userId, projectId, activityTypes and pagination.
   *
   * @param userId activity creator user id
   * @param projectIds list of project id
   * @param activityTypes activity types
   * @param pagination pagination of the query
   */
  def allActivitiesOfCreatedUser(userId: UserId, projectIds: Seq[ProjectId], activityTypes: Seq[ActivityType], pagination: Pagination)(implicit io: IOContext): Future[List[ProjectActivity]]

  // -------------------------------------------------------------------------
  /**
   * Find grouped activities which match the specified projectIds, activityTypes and pagination.
   *
   * @param projectIds list of project id
   * @param activityTypes activity types
   * @param pagination pagination of the query
   */
  def allGroupedActivitiesOfSpace(projectIds: Seq[ProjectId], activityTypes: Seq[ActivityType], pagination: Pagination)(implicit io: IOContext): Future[List[ProjectActivity]]

  // -------------------------------------------------------------------------
  /**
   * Find grouped activities which match the specified projectId, activityTypes and pagination.
   *
   * @param projectId project id
   * @param activityTypes activity types
   * @param pagination pagination of the query
   */
  def allGroupedActivitiesOfProject(projectId: ProjectId, activityTypes: Seq[ActivityType], pagination: Pagination)(implicit io: IOContext): Future[List[ProjectActivity]]

  // -------------------------------------------------------------------------
  /**
   * Save a new activity.
   *
   * @param activity activity
   */
  def add(activity: ProjectActivity)(implicit io: IOContext): Future[ProjectActivity]

  // -------------------------------------------------------------------------
  /**
   * Update an activity.
   *
   * @param activity activity
   */
  def update(activity: ProjectActivity)(implicit io: IOContext): Future[ProjectActivity]

  // -------------------------------------------------------------------------
  /**
   * Update activities.
   *
   * @param activities list of activity
   */
  def update(activities: List[ProjectActivity])(implicit io: IOContext): Future[List[ProjectActivity]]

  // -------------------------------------------------------------------------
  /**
   * Remove activities by project id.
   *
   * @param projectId project id
   * @param limit max deletions
   */
  def removeByProjectId(projectId: ProjectId, limit: Int)(implicit io: IOContext): Future[Int]
}
