/*
 * Summarises a space's disk usage records against its capacity. The companion groups the records
 * by project into per-project details and folds their amounts into one total per usage type, with
 * every total starting at zero.
 */
package backlog.domain.model.space

object SpaceDiskUsage {

  def apply(capacity: Long, diskUsages: Seq[DiskUsage]): SpaceDiskUsage = {
    val details =
      // Yields one ProjectDiskUsage per distinct projectId, taken from a Map, so the order of
      // details is unspecified.
      diskUsages.groupBy(_.projectId).collect {
        case (projectId, xs) =>
          ProjectDiskUsage(projectId, xs)
      }.toSeq

    diskUsages.foldLeft(new SpaceDiskUsage(capacity, 0, 0, 0, 0, 0, 0, details)) {

      // Each record adds its amount to its type's total; for example, git records of 3 and 4 give
      // git 7.
      case (r, du) => du.typeId match {
        case DiskUsageType.TypeIssueAttachment =>
          r.copy(issue = r.issue + du.amount)
        case DiskUsageType.TypeWikiAttachment =>
          r.copy(wiki = r.wiki + du.amount)
        case DiskUsageType.TypeFileSharing =>
          r.copy(file = r.file + du.amount)
        case DiskUsageType.TypeSubversion =>
          r.copy(subversion = r.subversion + du.amount)
        case DiskUsageType.TypeGit =>
          r.copy(git = r.git + du.amount)
        case DiskUsageType.TypePullRequestAttachment =>
          r.copy(pullRequest = r.pullRequest + du.amount)
      }
    }
  }

}

case class SpaceDiskUsage(
  capacity: Long,
  issue: Long,
  wiki: Long,
  file: Long,
  subversion: Long,
  git: Long,
  pullRequest: Long,
  details: Seq[ProjectDiskUsage]
)
