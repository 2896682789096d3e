package backlog.domain.model.git

import java.time.ZonedDateTime

import backlog.domain.model.space.UserId

/**
  * リビジョン
  *
  * @param id           リビジョンID
  * @param repositoryId GitリポジトリID
  * @param revision     リビジョン
  * @param message      コミットメッセージ
  * @param author       コミッター
  * @param authorMailAddress コミッターのメールアドレス
  * @param authorUserId コミッター
  * @param committedOn  コミット日時
  * @param createdUserId 登録ユーザ
  * @param created       登録日時
  * @param updatedUserId 更新ユーザ
  * @param updated       更新日時
  */
case class Revision(id: RevisionId,
                    repositoryId: GitRepositoryId,
                    revision: String,
                    message: Option[String],
                    author: Option[String],
                    authorMailAddress: Option[String],
                    authorUserId: Option[UserId],
                    committedOn: ZonedDateTime,
                    createdUserId: Option[UserId],
                    created: ZonedDateTime,
                    updatedUserId: Option[UserId],
                    updated: ZonedDateTime)
