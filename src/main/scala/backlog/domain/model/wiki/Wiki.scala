/*
 * Wiki pages of a project held as immutable values. The companion's create parses a raw title such
 * as "[Tag1][Tag2] Name" into a cleaned name and a tag list, and update re-parses a new title the
 * same way and returns a changed copy. Link and attachment records are built from an existing page
 * and carry its id.
 */
package backlog.domain.model.wiki

import java.time.ZonedDateTime

import org.apache.commons.lang3.CharUtils

import backlog.domain.model.Entity
import backlog.domain.model.project.ProjectId
import backlog.domain.model.sharedfile.SharedFileId
import backlog.domain.model.space.{SpaceId, UserId}
import backlog.domain.model.temp.TemporaryAttachment
import backlog.domain.model.time.Now

case class Wiki(
    id: WikiId,
    spaceId: SpaceId,
    projectId: ProjectId,
    name: String,
    tags: List[Tag],
    content: Option[String],
    createdUserId: Option[UserId],
    created: ZonedDateTime,
    updatedUserId: Option[UserId],
    updated: ZonedDateTime
) extends Entity[WikiId] {

  /**
   * Exact, case-sensitive match, so a page named "home" is not the default page.
   */
  def isDefaultPage: Boolean = name == Wiki.defaultPageName

  def linkSharedFile(sharedFileId: SharedFileId, createdUserId: UserId): WikiSharedFileLink =
    WikiSharedFileLink.create(id, sharedFileId, createdUserId)

  /**
   * Only name and size come from the temporary attachment, and created defaults to the time of
   * each call.
   */
  def addAttachment(
      temporaryAttachment: TemporaryAttachment,
      createdUser: Option[UserId],
      created: ZonedDateTime = Now.zonedDateTime): WikiAttachment = {
    WikiAttachment.create(
      wikiId = id,
      name = temporaryAttachment.name,
      size = temporaryAttachment.size,
      createdUserId = createdUser,
      created = created
    )
  }

  /**
   * A None title or content keeps the current value, but updatedUserId and updated are always
   * replaced, even by None.
   */
  def update(
      nameWithTags: Option[String],
      content: Option[String],
      updatedUserId: Option[UserId],
      updated: ZonedDateTime = Now.zonedDateTime
  ): Wiki = {

    // A title given for the default page is ignored, so its name and tags never change here.
    val nameAndTags = if (isDefaultPage) {
      // ホームページリネーム、タグ付け不可能
      None
    } else {
      // e.g. Some("[x] a+b!") gives name "a＋b！" and one tag made from "x".
      nameWithTags.map(Wiki.parseNameTagsAndEscape)
    }

    copy(
      name = nameAndTags.map(_._1).getOrElse(this.name),
      tags = nameAndTags.map(_._2).getOrElse(this.tags),
      content = content.orElse(this.content),
      updatedUserId = updatedUserId,
      updated = updated
    )
  }

}

object Wiki {

  val defaultPageName = "Home"

  /**
   * "Home" has no brackets, so parsing keeps it whole with no tags.
   */
  def defaultPage(spaceId: SpaceId, projectId: ProjectId, createdUserId: Option[UserId]): Wiki = {
    create(spaceId, projectId, defaultPageName, None, createdUserId)
  }

  def create(
      spaceId: SpaceId,
      projectId: ProjectId,
      name: String,
      content: Option[String],
      createdUserId: Option[UserId],
      created: ZonedDateTime = Now.zonedDateTime
  ): Wiki =
    // A new page's updater and update time start equal to its creator and creation time.
    create(spaceId, projectId, name, content, createdUserId, created, createdUserId, created)

  def create(
      spaceId: SpaceId,
      projectId: ProjectId,
      nameWithTags: String,
      content: Option[String],
      createdUserId: Option[UserId],
      created: ZonedDateTime,
      updatedUserId: Option[UserId],
      updated: ZonedDateTime
  ): Wiki = {
    // Callers may pass a tagged title, since name and tags come from parsing; the id starts
    // undefined.
    val (name, tags) = parseNameTagsAndEscape(nameWithTags)
    new Wiki(
      id = WikiId.undefined,
      spaceId = spaceId,
      projectId = projectId,
      name = name,
      tags = tags,
      content = content,
      createdUserId = createdUserId,
      created = created,
      updatedUserId = updatedUserId,
      updated = updated
    )
  }

  /**
   * The lazy (.+?) stops at the first ']' that no blanks and another "[...]" follow, e.g. "  [A][B]
   * Page [draft]" gives tagsStr "A][B" and namePart " Page [draft]".
   */
  val tagParseReg = """^\s*(\[(.+?)\])(?!\s*\[.+\])(.*)""".r

  // tags: "[Tag1][Tag2]..." in front of the name, if any
  private def parseNameTagsAndEscape(originalName: String): (String, List[Tag]) = {
    // 印字可能文字 + タブ・CR・LFのみ許可
    val usableCharsName = originalName.trim.filter { c =>
      (!CharUtils.isAsciiControl(c) || c == '\r' || c == '\t' || c == '\n')
    }

    // The split separator also drops blanks between tags, e.g. "[A] [B] Page" gives tags "A" and
    // "B" and name "Page".
    val (name, tagNames) =
      usableCharsName match {
        // The extractor must match the whole string and '.' does not cross line breaks, so a title
        // containing a line break keeps its brackets in the name with no tags.
        case tagParseReg(_, tagsStr, namePart) =>
          (
            namePart.trim,
            tagsStr.split("""\][^\[]*\[""").toList
          )
        case _ =>
          (usableCharsName, Nil)
      }

    (
      // '!', '+'をエスケープする
      name
        .replace("+", "＋")
        .replace("!", "！"),
      tagNames.map(Tag.create)
    )
  }

}
