/*
 * Asynchronous storage contract for spaces: lookup by id or string key, plus add, update and
 * remove, each returning a Future of Space.
 */
package backlog.domain.model
package space

import backlog.support.IOContext

import scala.concurrent.Future

trait SpaceRepository{
  def spaceOfId(spaceId:SpaceId)(implicit io:IOContext):Future[Space]
  def spaceOfKey(spaceKey:String)(implicit io:IOContext):Future[Space]
  def add(space:Space)(implicit io:IOContext):Future[Space]
  def update(space:Space)(implicit io:IOContext):Future[Space]
  def remove(space:Space)(implicit io:IOContext):Future[Space]
}
