/*
 * Holds one project's disk usage split into six categories and builds it by summing DiskUsage
 * records into the category their type selects.
 */
package backlog.domain.model.space

import backlog.domain.model.project.ProjectId

case class ProjectDiskUsage(
  projectId: ProjectId,
  issue: Long,
  wiki: Long,
  file: Long,
  subversion: Long,
  git: Long,
  pullRequest: Long)

object ProjectDiskUsage {

  def apply(projectId: ProjectId, diskUsages: Seq[DiskUsage]): ProjectDiskUsage = {
    // Starts from all-zero totals and passes over records of other projects; for example, Git
    // records of 10 and 5 for this project give git = 15.
    diskUsages.foldLeft(ProjectDiskUsage(projectId, 0, 0, 0, 0, 0, 0)) { (r, u) =>
      if (u.projectId == projectId) {
        u.typeId match {
          case DiskUsageType.TypeIssueAttachment       => r.copy(issue = r.issue + u.amount)
          case DiskUsageType.TypeWikiAttachment        => r.copy(wiki = r.wiki + u.amount)
          case DiskUsageType.TypeFileSharing           => r.copy(file = r.file + u.amount)
          case DiskUsageType.TypeSubversion            => r.copy(subversion = r.subversion + u.amount)
          case DiskUsageType.TypeGit                   => r.copy(git = r.git + u.amount)
          case DiskUsageType.TypePullRequestAttachment => r.copy(pullRequest = r.pullRequest + u.amount)
        }
      } else {
        r
      }
    }
  }

}
