package backlog.domain.model.issue

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.support.{ IOContext, OffsetPagination }

import scala.concurrent.Future

/**
 * Entries are identified by user, project and issue together. optUserRecentIssue and the
 * three-argument remove use that full key. The two-argument remove clears one user's whole history
 * in a project. removeNotProjectUser applies to several projects in one call.
 */
trait UserRecentIssueRepository {

  /** ユーザーが最近閲覧した課題を取得する
    *
    * @param userId ユーザーID
    * @param projectId 課題のプロジェクトID
    * @param issueId 課題ID
    * @return 最近閲覧した課題
    */
  def optUserRecentIssue(userId: UserId, projectId: ProjectId, issueId: IssueId)(implicit io: IOContext): Future[Option[UserRecentIssue]]

  /** 最近閲覧した課題一覧を取得する */
  def recentlyViewedIssues(userId: UserId, pagination: OffsetPagination)(implicit io: IOContext): Future[List[UserRecentIssue]]

  /** 最近閲覧した課題を追加する
    *
    * @param userRecentIssue 最近閲覧した課題
    */
  def add(userRecentIssue: UserRecentIssue)(implicit io: IOContext): Future[UserRecentIssue]

  /** 最近閲覧した課題を削除する
    *
    * @param userId ユーザーID
    * @param projectId プロジェクト
    * @param issueId 課題ID
    */
  def remove(userId: UserId, projectId: ProjectId, issueId: IssueId)(implicit io: IOContext): Future[Unit]

  /** プロジェクトの課題閲覧履歴をすべて削除する
    *
    * @param userId ユーザーID
    * @param projectId プロジェクトID
    */
  def remove(userId: UserId, projectId: ProjectId)(implicit io: IOContext): Future[Unit]

  /** プロジェクトに所属していないユーザーの課題閲覧履歴をすべて削除する */
  def removeNotProjectUser(projectId: List[ProjectId])(implicit io: IOContext): Future[Unit]

}
