/*
 * Project activity content that describes a version by its id and name.
 */
package backlog.domain.model.activity

import backlog.domain.model.project.VersionId

import java.time.LocalDate

/**
 * The start date, reference date and description are each optional.
 */
case class ProjectActivityVersionContent(
    id: VersionId,
    name: String,
    startDate: Option[LocalDate],
    referenceDate: Option[LocalDate],
    description: Option[String])
    extends ProjectActivityContent
