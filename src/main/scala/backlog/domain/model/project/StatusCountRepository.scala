package backlog.domain.model.project

import backlog.support.IOContext

import scala.concurrent.Future

/**
 * Returns per-status issue counts for one project, asynchronously.
 */
trait StatusCountRepository {

  /**
    * 指定プロジェクトの課題ステータス集計を取得する。
    * @param projectId プロジェクトID
    * @return 課題ステータス件数 list
    */
  def allStatusCountsOfProject(projectId: ProjectId)(
      implicit io: IOContext): Future[List[StatusCount]]
}
