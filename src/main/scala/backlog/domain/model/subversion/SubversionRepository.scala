package backlog.domain.model.subversion

import java.time.ZonedDateTime

import backlog.domain.model.project.ProjectId
import backlog.domain.model.space.UserId
import backlog.domain.model.Entity
import backlog.domain.model.time.Now
import backlog.support.DisplayOrderLike

/**
 * Represents SVN repository.
 *
 * @param id repository id
 * @param projectId project id
 * @param name repository name
 * @param description repository description
 * @param hookUrl hook url
 * @param displayOrder display order
 * @param createdUserId the user id who created this repository
 * @param created the datetime which this repository was created at
 * @param updatedUserId the user id who update this repository
 * @param updated the datetime which this repository was updated at
 */
case class SubversionRepository(
  id: SubversionRepositoryId,
  projectId: ProjectId,
  name: String,
  description: Option[String] = None,
  hookUrl: Option[String] = None,
  displayOrder: Int,
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime
) extends Entity[SubversionRepositoryId] with DisplayOrderLike[SubversionRepository] {

  /**
   * Only name is replaced by the project key; updated and updatedUserId keep their old values.
   */
  def updateProjectKey(projectKey: String): SubversionRepository = {
    copy(name = projectKey)
  }

  /**
   * Only displayOrder changes; the update timestamp and user are left as they were.
   */
  override def updateDisplayOrder(index: Int): SubversionRepository = copy(displayOrder = index)
}

object SubversionRepository {

  val defaultDisplayOrder: Int = Int.MaxValue - 1

  def create(projectId: ProjectId,
             name: String,
             description: Option[String],
             hookUrl: Option[String],
             displayOrder: Int = defaultDisplayOrder,
             createdUserId: Option[UserId]): SubversionRepository = {
    // A single timestamp feeds both created and updated, so a new repository starts with the two
    // equal.
    val now = Now.zonedDateTime
    // The id stays undefined until the repository is stored, and the creator is also recorded as
    // the last updater.
    SubversionRepository(
      id = SubversionRepositoryId.undefined,
      projectId = projectId,
      name = name,
      description = description,
      hookUrl = hookUrl,
      displayOrder = displayOrder,
      createdUserId = createdUserId,
      created = now,
      updatedUserId = createdUserId,
      updated = now
    )
  }
}
