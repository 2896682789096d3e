/*
 * Immutable activity payload for a git push: pushed ref, repository snapshot and revisions.
 */
package backlog.domain.model.activity

/**
 * revisionCount is stored apart from revisions, so nothing here ties it to their length.
 */
case class ProjectActivityGitPushedContent(changeType: String,
                                           ref:        String,
                                           repository: GitRepositorySnapshot,
                                           revisionCount: Int,
                                           revisionType:  String,
                                           revisions:     Seq[Revision]) extends ProjectActivityContent
