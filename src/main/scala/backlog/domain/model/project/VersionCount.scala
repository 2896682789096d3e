/*
 * Holds a version's details together with four issue counts by status (open, in progress,
 * resolved, closed), usable wherever StatusCountLike is expected.
 */
package backlog.domain.model.project

import java.time.{LocalDate, ZonedDateTime}

import backlog.domain.model.space.UserId

/**
 * displayOrder, createdUserId and updatedUserId default to None, so callers may omit them; every
 * other field must be passed.
 */
case class VersionCount(
    id: Int,
    name: String,
    description: String,
    startDate: Option[LocalDate],
    releaseDueDate: Option[LocalDate],
    displayOrder: Option[Int] = None,
    archived: Boolean,
    createdUserId: Option[UserId] = None,
    created: Option[ZonedDateTime],
    updatedUserId: Option[UserId] = None,
    updated: Option[ZonedDateTime],
    countOpen: Int,
    countProgress: Int,
    countResolved: Int,
    countClosed: Int
) extends StatusCountLike
