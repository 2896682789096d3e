/*
 * Declares one implicit ExecutionContext per kind of work, from database and mail to issue and
 * wiki indexing, so each kind can run on its own pool; shutdown releases them.
 */
package backlog.support

import scala.concurrent.ExecutionContext

trait Contexts {
  implicit val dbOperations:               ExecutionContext
  implicit val mailOperations:             ExecutionContext
  implicit val localFileOperations:        ExecutionContext
  implicit val s3FileOperations:           ExecutionContext
  implicit val appOperations:              ExecutionContext
  implicit val issueIndexingOperations:    ExecutionContext
  implicit val issueUnIndexingOperations:  ExecutionContext
  implicit val wikiIndexingOperations:     ExecutionContext

  def shutdown(): Unit
}
