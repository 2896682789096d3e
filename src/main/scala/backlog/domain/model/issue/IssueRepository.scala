/*
 * Declares the asynchronous storage contract for Issue: single lookups, list queries, counts and
 * writes, each returning a Future and taking an implicit IOContext that the caller must have in
 * scope. Many reads also take a customFieldEnable flag, which is handed over unchanged with each
 * request. The trait has no method bodies, so it fixes types only: ordering, paging limits and how
 * each Future fails are not set here.
 */
package backlog.domain.model.issue

import backlog.domain.model.licence.Licence
import backlog.domain.model.project._
import backlog.domain.model.space.{Space, SpaceId, UserId}
import backlog.support.{IOContext, Order}

import scala.concurrent.Future

/**
  * Repository of [[Issue]].
  */
trait IssueRepository {

  def issueOfId(id: IssueId, customFieldEnable: Boolean)(
      implicit io: IOContext): Future[Issue]

  /**
   * The issue arrives as a raw String scoped by spaceId, unlike issueOfId, which needs a typed
   * IssueId.
   */
  def issueOfIdOrKey(spaceId: SpaceId, issueIdOrKey: String, customFieldEnable: Boolean)(
      implicit io: IOContext): Future[Issue]

  def allMyIssue(userId: UserId, customFieldEnable: Boolean)(
      implicit io: IOContext): Future[List[Issue]]

  /**
   * status is a Seq, so several statuses can be passed at once, and paging here uses an optional
   * offset together with a count.
   */
  def allChildIssues(parentIssueId: IssueId,
                     status: Seq[Status],
                     offset: Option[Int],
                     count: Int,
                     customFieldEnable: Boolean)(implicit io: IOContext): Future[List[Issue]]

  def allIssuesOfId(ids: List[IssueId], customFieldEnable: Boolean)(
      implicit io: IOContext): Future[List[Issue]]

  /**
   * Takes the whole Space, Licence and UserId rather than ids, and has no customFieldEnable flag;
   * countIssuesOfQuery has the same parameters, so a list and its total can be requested with one
   * set of arguments.
   */
  def allIssuesOfQuery(query: FindIssueQuery, space: Space, licence: Licence, userId: UserId)(
      implicit io: IOContext): Future[List[Issue]]

  /**
   * Returns ids only, and takes a SpaceId plus the flag instead of Space and Licence.
   */
  def allIssueIdsOfQuery(spaceId: SpaceId, q: FindIssueQuery, customFieldEnable: Boolean)(
      implicit io: IOContext): Future[List[IssueId]]

  def allIssueIdsOfKeyword(spaceId: SpaceId, keyword: String, customFieldEnable: Boolean)(
      implicit io: IOContext): Future[List[IssueId]]

  def allIssuesOfNotClosedByCreated(userId: UserId, customFieldEnable: Boolean)(
      implicit io: IOContext): Future[List[Issue]]

  def allIssuesOfNotClosedByAssigned(userId: UserId, customFieldEnable: Boolean)(
      implicit io: IOContext): Future[List[Issue]]

  def allIssuesOfMyWatchingIssue(userId: UserId, customFieldEnable: Boolean)(
      implicit io: IOContext): Future[List[Issue]]

  /**
   * Pages with an optional maxId and a count rather than an offset; allLonelyIssues below uses the
   * same pair.
   */
  def allIssuesOfParentChild(spaceId: SpaceId,
                             projectId: ProjectId,
                             parentChildIssue: ParentChildIssueCondition,
                             keyword: String,
                             maxId: Option[IssueId],
                             count: Int,
                             customFieldEnable: Boolean)(implicit io: IOContext): Future[List[Issue]]

  def allLonelyIssues(spaceId: SpaceId,
                      projectId: ProjectId,
                      keyword: String,
                      maxId: Option[IssueId],
                      count: Int,
                      customFieldEnable: Boolean)(implicit io: IOContext): Future[List[Issue]]

  def countIssuesOfQuery(query: FindIssueQuery, space: Space, licence: Licence, userId: UserId)(
      implicit io: IOContext): Future[Int]

  def countIssuesOfSpace(spaceId: SpaceId)(implicit io: IOContext): Future[Int]

  def countIssuesOfProject(projectId: ProjectId)(implicit io: IOContext): Future[Int]

  def allIssuesOfParentIssueIds(parentIssueIds: Seq[IssueId],
                                order: Order,
                                customFieldEnable: Boolean)(
      implicit io: IOContext): Future[List[Issue]]

  def recentlyCreatedIssues(projectId: ProjectId, count: Int, customFieldEnable: Boolean)(
      implicit io: IOContext): Future[List[Issue]]

  def issueKeyOfIssue(issueId: IssueId)(implicit io: IOContext): Future[String]

  def updateFirstVersion(projectId: ProjectId, versionId: VersionId)(
      implicit io: IOContext): Future[Unit]

  def updateFirstCategory(projectId: ProjectId, categoryId: CategoryId)(
      implicit io: IOContext): Future[Unit]

  def countChildIssues(issueId: IssueId)(implicit io: IOContext): Future[Int]

  /**
   * Overload of countChildIssues that narrows to one Status; the other form names its argument
   * issueId, this one parentIssueId.
   */
  def countChildIssues(parentIssueId: IssueId, status: Status)(
      implicit io: IOContext): Future[Int]

  def countNotClosedByCreated(userId: UserId)(implicit io: IOContext): Future[Int]

  def countNotClosedByAssigned(userId: UserId)(implicit io: IOContext): Future[Int]

  def countMyWatchingIssue(userId: UserId)(implicit io: IOContext): Future[Int]

  def isChildIssue(issueId: IssueId)(implicit io: IOContext): Future[Boolean]

  def exist(projectId: ProjectId, issueId: IssueId)(implicit io: IOContext): Future[Boolean]

  /**
   * add and update both complete with an Issue, while remove completes with Unit.
   */
  def add(issue: Issue)(implicit io: IOContext): Future[Issue]

  def update(issue: Issue)(implicit io: IOContext): Future[Issue]

  def remove(issue: Issue)(implicit io: IOContext): Future[Unit]

  /**
   * The limit bounds a single call and the result is an Int, so a caller can decide from it
   * whether to call again.
   */
  def removeByProjectId(projectId: ProjectId, limit: Int)(implicit io: IOContext): Future[Int]

  def clearAllParentsByProjectId(projectId: ProjectId)(implicit io: IOContext): Future[Unit]

  def idsOfIssueType(projectId: ProjectId, issueTypeId: IssueTypeId)(
      implicit io: IOContext): Future[List[IssueId]]
}
