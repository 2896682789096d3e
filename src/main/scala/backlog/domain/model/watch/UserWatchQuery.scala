/*
 * Filter, sort and paging options for listing a user's watches; by default the first 20, sorted by
 * issueUpdated, descending.
 */
package backlog.domain.model.watch

import backlog.domain.model.issue.IssueId
import backlog.support.Order

case class UserWatchQuery(
    issueId: List[IssueId] = Nil,
    resourceAlreadyRead: Option[Boolean] = None,
    sort: String = "issueUpdated",
    order: Order = Order.Descending,
    offset: Option[Int] = None,
    count: Int = 20
)
