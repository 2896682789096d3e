package backlog.domain.model.activity

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId

import java.time.ZonedDateTime

/** 課題プロジェクトアクティビティWiki削除情報
  *
  * @param id アクティビティID
  * @param projectId 課題プロジェクトID
  * @param content アクティビティ内容
  * @param createdUserId 作成ユーザーID
  * @param created 作成日
  * @param updatedUserId 更新ユーザーID
  * @param updated 更新日
  */
case class ProjectActivityWikiDeleted(
    id: ProjectActivityId,
    projectId: ProjectId,
    content: ProjectActivityWikiContent,
    createdUserId: Option[UserId] = None,
    created: ZonedDateTime,
    updatedUserId: Option[UserId] = None,
    updated: ZonedDateTime
) extends ProjectActivity {
  /**
   * T is bound to the wiki content type, the same type as the content field.
   */
  type T = ProjectActivityWikiContent
  /**
   * The singleton type lets the compiler see this activity is always WikiDeleted.
   */
  val activityType: ActivityType.WikiDeleted.type = ActivityType.WikiDeleted
}
