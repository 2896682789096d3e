package backlog.domain.model.issue

import scala.util.control.Exception._

case class IssueKey(projectKey: String, keyId: Int) {

  override def toString: String = s"$projectKey-$keyId"
}

object IssueKey {

  /**
   * Create an IssueKey object from a string.
   */
  def apply(issueKey: String): IssueKey = {
    extract(issueKey).getOrElse {
      throw new IllegalArgumentException
    }
  }

  /**
   * Try to create an IssueKey object from a string.
   */
  def extract(issueKey: String): Option[IssueKey] = {
    // Exactly two parts are required, so a project key containing "-" or input without a number
    // gives None.
    issueKey.split("-") match {
      // allCatch turns a non-numeric or Int-overflowing id into None; "PRJ-12" becomes
      // IssueKey("PRJ", 12).
      case Array(a, b) => allCatch.opt {
        IssueKey(a, b.toInt)
      }
      case _ => None
    }
  }
}
