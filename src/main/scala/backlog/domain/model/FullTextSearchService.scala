/*
 * Declares the full-text search and indexing operations for a space's issues and wiki pages.
 * Keyword search returns issue ids, and those ids can then be filtered by custom-field queries or
 * reordered by a sort key. Issue and page indexes are added, deleted or optimized separately.
 */
package backlog.domain.model

import backlog.domain.model.customfield.CustomFieldQuery
import backlog.domain.model.customfield.definition.CustomFieldId
import backlog.domain.model.issue.{ Issue, IssueId }
import backlog.domain.model.space.SpaceId
import backlog.domain.model.wiki.WikiId

import backlog.domain.model.project.Project
import backlog.domain.model.wiki.Wiki

object FullTextSearchService {
  /**
   * 10 * 1000 * 1000 is computed as an Int, giving 10,000,000, which fits in Int range before
   * widening to Long.
   */
  val commentIndexingMaxCharLength: Long = 10 * 1000 * 1000
}

trait FullTextSearchService {
  def customFieldSortIndexName(customFieldId: CustomFieldId): String
  def hasFieldIndex(spaceId: SpaceId, field: String): Boolean
  def findIssueIds(spaceId: SpaceId, keyword: String, useAttribute: Boolean): List[IssueId]

  /**
   * The sort is optional here; the method below always requires one.
   */
  def findIssueIdsAttributeQuery(spaceId: SpaceId, queries: Seq[CustomFieldQuery], issueIds: Array[IssueId], sort: Option[String]): List[IssueId]

  def findIssueIdsAttributeQuerySort(spaceId: SpaceId, issueIds: Array[IssueId], sort: String): List[IssueId]

  def addIssueIndex(spaceId: SpaceId, issue: Issue, issueKey: String, commentContents: Seq[String]): Unit

  /**
   * Lucene removal is scoped by space, while the Solr variant takes only the issue id.
   */
  def deleteLuceneIssueIndex(spaceId: SpaceId, issueId: IssueId): Unit

  def deleteSolrIssueIndex(issueId: IssueId): Int

  def addPageIndex(spaceId: SpaceId, project: Project, wiki: Wiki): Int

  def deletePageIndex(wikiId: WikiId): Int

  def optimizePageIndex(): Int

}
