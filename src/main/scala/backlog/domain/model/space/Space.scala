/*
 * Models a space as an immutable entity whose changes come back as modified copies made with copy.
 * Its other methods build users, groups, projects and notifications stamped with this space's id.
 * The time helpers turn the stored timezone string into a zone, and the companion create fills in
 * a fresh space with SpaceId.undefined and the current time.
 */
package backlog.domain.model.space

import java.time.{LocalDate, LocalTime, ZoneId, ZonedDateTime}

import backlog.domain.model.{Entity}
import backlog.domain.model.config.{BacklogConfiguration, TextFormattingRule}
import backlog.domain.model.group.Group
import backlog.domain.model.nulabapps.NulabAppsSpace
import backlog.domain.model.project.Project
import backlog.domain.model.time.Now

case class Space(
  id: SpaceId,
  spaceKey: String,
  name: String,
  ownerId: Option[UserId] = None,
  img: Boolean = false,
  baseUrl: Option[String] = None,
  lang: Language,
  timezone: String,
  serviceTypeId: Option[Int] = None,
  reportSendTime: Option[LocalTime] = None,
  textFormattingRule: Option[TextFormattingRule] = None,
  useNulabAccount: Boolean = false,
  nulabAppsSpace: Option[NulabAppsSpace],
  createdUserId: Option[UserId] = None,
  created: ZonedDateTime,
  updatedUserId: Option[UserId] = None,
  updated: ZonedDateTime
) extends Entity[SpaceId] {

  /**
   * ZoneId.of parses the timezone string on every call and throws a DateTimeException if the
   * string is not a valid zone id.
   */
  def spaceDateTimeZone: ZoneId = ZoneId.of(timezone)

  /**
   * The date is taken in the space's zone, so near midnight it can differ from the server's local
   * date.
   */
  def today: LocalDate = LocalDate.now(spaceDateTimeZone)

  // Only spaces created before February 2017 (in the space's own time zone) may use multiple languages
  def canUseMultilingual: Boolean =
    // The cutoff is midnight in the space's zone and the test is strict, so a space created
    // exactly at 2017-02-01T00:00 there returns false, while one created at 2017-01-31T23:59
    // returns true.
    created.isBefore(ZonedDateTime.of(2017, 2, 1, 0, 0, 0, 0, spaceDateTimeZone))

  def resolveTextFormattingRule(configuration: BacklogConfiguration): TextFormattingRule = {
    // A rule set on the space wins, and otherwise the configuration's default is wrapped as a
    // TextFormattingRule.
    textFormattingRule.getOrElse {
      TextFormattingRule(configuration.defaultTextFormattingRule)
    }
  }

  /**
   * Only the name changes; updated and updatedUserId keep their old values.
   */
  def rename(name: String): Space = {
    this.copy(name = name)
  }

  def updateSettings(name: Option[String],
                     ownerId: Option[UserId],
                     img: Option[Boolean],
                     useNulabAccount: Option[Boolean],
                     textFormattingRule: Option[TextFormattingRule]): Space = {
    // Each None argument keeps the current value, so ownerId and textFormattingRule can be
    // replaced here but never cleared. For example, ownerId = None leaves the old owner, and
    // Some(u) sets Some(u). The updated timestamp is not touched.
    this.copy(
      name = name.getOrElse(this.name),
      ownerId = ownerId.map(Some(_)).getOrElse(this.ownerId),
      img = img.getOrElse(this.img),
      useNulabAccount = useNulabAccount.getOrElse(this.useNulabAccount),
      textFormattingRule = textFormattingRule.map(Some(_)).getOrElse(this.textFormattingRule)
    )
  }

  def addGroup(
    nulabAppsGroupKey: Option[String],
    name: String,
    members: List[UserId],
    createdUserId: Option[UserId]
  ): Group = {
    Group.create(
      this.id,
      nulabAppsGroupKey,
      name,
      members,
      createdUserId
    )
  }

  def addSpaceNotification(content: String, createdUserId: UserId): SpaceNotification = {
    // One timestamp serves as both created and updated, and the creator is also recorded as the
    // updater.
    val now = Now.zonedDateTime
    SpaceNotification(this.id, Some(content), Some(createdUserId), now, Some(createdUserId), now)
  }

  def addUser(
    userId: String,
    password: String,
    name: String,
    mailAddress: String,
    role: Role,
    icon: Option[String] = None,
    lang: Option[Language] = None,
    timezone: Option[String] = None,
    createdUserId: Option[UserId] = None
  ): User = {
    // The password is wrapped in Some, which is the only difference from addUserWithoutPassword.
    User.newUser(
      spaceId = this.id,
      userId = userId,
      password = Some(password),
      name = name,
      mailAddress = mailAddress,
      role = role,
      lang = lang,
      timezone = timezone,
      icon = icon,
      createdUserId = createdUserId
    )
  }

  def addUserWithoutPassword(
    userId: String,
    name: String,
    mailAddress: String,
    role: Role,
    icon: Option[String] = None,
    lang: Option[Language] = None,
    timezone: Option[String] = None,
    createdUserId: Option[UserId] = None
  ): User = {
    // The password is passed as None, and all other fields are forwarded unchanged.
    User.newUser(
      spaceId = this.id,
      userId = userId,
      password = None,
      name = name,
      mailAddress = mailAddress,
      role = role,
      lang = lang,
      timezone = timezone,
      icon = icon,
      createdUserId = createdUserId
    )
  }

  def addProject(
    projectKey: String,
    name: String,
    useGantt: Boolean = false,
    useBurndown: Boolean = false,
    useResolvedForChart: Boolean = false,
    useParentChildIssue: Boolean = false,
    projectLeaderCanEditProjectLeader: Boolean = false,
    useWikiTreeView: Boolean = false,
    icon: Option[String] = None,
    textFormattingRule: Option[TextFormattingRule] = None,
    createdUserId: Option[UserId]
  ): Project = {
    // textFormattingRule is forwarded as given and is not resolved against the space's own rule.
    Project.create(
      spaceId = this.id,
      projectKey = projectKey,
      name = name,
      useGantt = useGantt,
      useBurndown = useBurndown,
      useResolvedForChart = useResolvedForChart,
      useParentChildIssue = useParentChildIssue,
      projectLeaderCanEditProjectLeader = projectLeaderCanEditProjectLeader,
      useWikiTreeView = useWikiTreeView,
      icon = icon,
      textFormattingRule = textFormattingRule,
      createdUserId = createdUserId
    )
  }

  def inactive(): Space = {
    // Turns off useNulabAccount and refreshes updated, but leaves updatedUserId as it was.
    this.copy(useNulabAccount = false, updated = Now.zonedDateTime)
  }

}

object Space {

  def create(
    spaceKey: String,
    name: String,
    ownerId: Option[UserId] = None,
    img: Boolean = false,
    baseUrl: Option[String] = None,
    lang: Language,
    timezone: String,
    serviceTypeId: Option[Int] = None,
    reportSendTime: Option[LocalTime] = None,
    textFormattingRule: Option[TextFormattingRule] = None,
    useNulabAccount: Boolean = false,
    nulabAppsSpace: Option[NulabAppsSpace]
  ): Space = {
    // The creator and updater are always None here, and created and updated come from two separate
    // Now.zonedDateTime calls.
    Space(
      id = SpaceId.undefined,
      spaceKey = spaceKey,
      name = name,
      ownerId = ownerId,
      img = img,
      baseUrl = baseUrl,
      lang = lang,
      timezone = timezone,
      serviceTypeId = serviceTypeId,
      reportSendTime = reportSendTime,
      textFormattingRule = textFormattingRule,
      useNulabAccount = useNulabAccount,
      nulabAppsSpace = nulabAppsSpace,
      createdUserId = None,
      created = Now.zonedDateTime,
      updatedUserId = None,
      updated = Now.zonedDateTime
    )
  }

}
