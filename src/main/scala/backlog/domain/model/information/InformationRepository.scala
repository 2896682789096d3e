/*
 * Declares asynchronous lookups of Information by key and language, returning either all matches
 * or an optional latest entry updated after a given time.
 */
package backlog
package domain.model.information

import java.time.ZonedDateTime
import scala.concurrent.Future

import support.IOContext
import domain.model.space.Language

trait InformationRepository {

  def informationsOfByInfoKeyAndLang(infoKey: String, lang: Language)
                                    (implicit io: IOContext): Future[List[Information]]

  def optLatestInformation(infoKey: String, lang: Language, updatedAfter: ZonedDateTime)
                          (implicit io: IOContext): Future[Option[Information]]
}
