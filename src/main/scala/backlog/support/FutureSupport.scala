/*
 * convert runs f only on a present value and wraps its result in Some; None completes immediately.
 */
package backlog.support

import scala.concurrent.{ ExecutionContext, Future }

object FutureSupport {

  def convert[A, V](a: Option[A])(f: A => Future[V])(implicit executor: ExecutionContext): Future[Option[V]] = {
    if (a.isDefined) f(a.get).map(Some.apply) else Future.successful(None)
  }

}
