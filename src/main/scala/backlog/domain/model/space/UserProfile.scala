/*
 * Models a user's optional profile details with audit stamps, storing the URL list as one
 * newline-joined string. The factories build empty or filled profiles, and update replaces the
 * editable fields and restamps the update without touching the creation stamps.
 */
package backlog
package domain.model.space

import java.time.ZonedDateTime

import backlog.domain.model.time.Now

case class UserProfile(userId: UserId,
                       sex: Option[Boolean],
                       location: Option[String],
                       biography: Option[String],
                       urls: Option[String],
                       createdUserId: Option[UserId],
                       created: ZonedDateTime,
                       updatedUserId: Option[UserId],
                       updated: ZonedDateTime) {

  /**
   * Splits the stored string back into the list that update or create joined: Some("a\nb") gives
   * List("a", "b"), and None gives Nil.
   */
  def urlList: List[String] =
    urls.map(_.split('\n').toList).getOrElse(Nil)

  /**
   * An empty list is stored as None rather than Some(""), because "".split('\n') yields List("")
   * and urlList would return one blank URL.
   */
  def update(sex: Option[Boolean], location: Option[String], biography: Option[String], profileUrls: List[String], updatedUserId: Option[UserId]): UserProfile = {
    val now = Now.zonedDateTime
    this.copy(
      sex = sex,
      location = location,
      biography = biography,
      urls = if (profileUrls.isEmpty) None else Some(profileUrls.mkString("\n")),
      updatedUserId = updatedUserId,
      updated = now)
  }
}
object UserProfile {
  /**
   * All optional fields are None and there is no creator. Created and updated share one Now
   * reading.
   */
  def empty(userId: UserId) = {
    val now = Now.zonedDateTime
    UserProfile(userId, None, None, None, None, None, now, None, now)
  }
  /**
   * Records the creator also as the first updater, with both timestamps from one Now reading.
   */
  def create(userId: UserId, sex: Option[Boolean], location: Option[String], biography: Option[String], profileUrls: List[String], createdUserId: Option[UserId]) = {
    val now = Now.zonedDateTime
    UserProfile(
      userId = userId,
      sex = sex,
      location = location,
      biography = biography,
      urls = if (profileUrls.isEmpty) None else Some(profileUrls.mkString("\n")),
      createdUserId = createdUserId,
      created = now,
      updatedUserId = createdUserId,
      updated = now)
  }
}
