package backlog.domain.model.issue

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.domain.model.time.Now

/** ユーザーが最近閲覧した課題エンティティ
  *
  * @param userId 閲覧したユーザー
  * @param projectId 課題のプロジェクトID
  * @param issueId 課題ID
  * @param createdUserId 作成ユーザーを表す
  * @param created 作成日時を表す
  * @param updatedUserId 更新ユーザーを表す
  * @param updated 更新日時を表す
  */
case class UserRecentIssue(
    userId:        UserId,
    projectId:     ProjectId,
    issueId:       IssueId,
    createdUserId: Option[UserId],
    created:       ZonedDateTime,
    updatedUserId: Option[UserId],
    updated:       ZonedDateTime
)

object UserRecentIssue {

  /**
    * [[UserRecentIssue]]のファクトリーメソッド
    *
    * @param userId 閲覧したユーザー
    * @param projectId 課題のプロジェクトID
    * @param issueId 課題ID
    * @param createdUserId 作成ユーザー
    */
  def create(
      userId:        UserId,
      projectId:     ProjectId,
      issueId:       IssueId,
      createdUserId: Option[UserId]
  ): UserRecentIssue = {
    // Read the clock once so that created and updated are identical for a newly recorded view.
    val now = Now.zonedDateTime

    // The createdUserId is reused as updatedUserId, because a new record has no separate updater.
    UserRecentIssue(
      userId        = userId,
      projectId     = projectId,
      issueId       = issueId,
      createdUserId = createdUserId,
      created       = now,
      updatedUserId = createdUserId,
      updated       = now
    )
  }

}
