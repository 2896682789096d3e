/*
 * Validates a Group asynchronously by loading the space's user ids once, then collecting name and
 * membership errors into one list. The list is empty when the group is valid, and name errors come
 * before member errors.
 */
package backlog
package domain.model.group

import com.typesafe.scalalogging.LazyLogging
import javax.inject.{Inject, Singleton}
import scala.collection.immutable.HashSet
import scala.concurrent.{ExecutionContext, Future}

import support.{FlagQuery, IOContext}
import domain.model.Validator
import domain.model.error.ValidationError
import domain.model.space.{UserId, UserRepository}

@Singleton
class GroupValidator @Inject()(userRepository: UserRepository) extends Validator[Group] with LazyLogging {

  import GroupValidator._

  override def test(group: Group)(implicit io: IOContext, ec: ExecutionContext): Future[List[ValidationError]] =
    for {
      // If this lookup fails, the returned Future fails too, rather than yielding errors.
      userIds <- userRepository.allUserIds(group.spaceId, FlagQuery.True)
    } yield {
      validName(group) ::: validMembers(group, userIds)
    }

  private def validName(group: Group): List[ValidationError] = {
    // Whitespace is trimmed before counting, so an all-space name counts 0 and fails, while " ab "
    // counts 2.
    val length = group.name.trim.length
    if (length >= minNameLength && length <= maxNameLength) {
      Nil
    } else {
      ValidationError("name", "err.group.name.length") :: Nil
    }
  }

  // Every member must be one of the space's enabled users
  private def validMembers(group: Group, userIds: List[UserId]): List[ValidationError] = {
    // A set avoids rescanning the user list for every member.
    val userIdSet = HashSet(userIds: _*)
    // Each failing member adds its own error, so two unknown members give two identical errors.
    group.members.flatMap(validMember(_, userIdSet))
  }

  private def validMember(groupMember: GroupMember, spaceUserSet: HashSet[UserId]): List[ValidationError] =
    if (spaceUserSet.contains(groupMember.userId)) {
      Nil
    } else {
      ValidationError("member", "err.group.member") :: Nil
    }
}

object GroupValidator {

  /**
   * Both bounds are inclusive in validName.
   */
  val minNameLength: Int = 1

  val maxNameLength: Int = 255
}
