/*
 * Declares asynchronous group storage operations that all take an implicit IOContext and return a
 * Future; seven of the ten are scoped by a SpaceId, while add, update and remove are not.
 */
package backlog.domain.model.group

import scala.concurrent.Future
import backlog.domain.model.space.SpaceId
import backlog.support.{IOContext, OffsetPagination}

trait GroupRepository {

  /**
   * Unlike the lookup by group key below, this returns a plain Group, not an Option.
   */
  def groupOfId(spaceId: SpaceId, groupId: GroupId)(implicit io: IOContext): Future[Group]

  def groupOfIds(spaceId: SpaceId, groupIds: List[GroupId])(implicit io: IOContext): Future[List[Group]]

  def allGroups(spaceId: SpaceId)(implicit io: IOContext): Future[List[Group]]

  /**
   * Paged counterpart of allGroups, returning only the slice that the OffsetPagination selects.
   */
  def allGroupsOfSpace(spaceId: SpaceId, pagination: OffsetPagination)(implicit
      io: IOContext
  ): Future[List[Group]]

  def allGroupsWithoutMembers(spaceId: SpaceId)(implicit io: IOContext): Future[List[Group]]

  def add(group: Group)(implicit io: IOContext): Future[Group]

  def update(group: Group)(implicit io: IOContext): Future[Group]

  /**
   * Takes only a GroupId, so no space is passed, unlike the lookups.
   */
  def remove(groupId: GroupId)(implicit io: IOContext): Future[Unit]

  /**
   * Receives the space's groups as an ordered list of ids.
   */
  def updateGroupDisplayOrder(spaceId: SpaceId, groupIds: List[GroupId])(implicit
      io: IOContext
  ): Future[Unit]

  /**
    * Nulab Appsのgroup keyを元にグループ情報を取得します。
    */
  def groupOfNulabAppsGroupKeyOpt(spaceId: SpaceId, nulabAppsGroupKey: String)(implicit
      io: IOContext
  ): Future[Option[Group]]

}
