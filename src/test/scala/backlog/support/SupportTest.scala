/*
 * Checks the shared helpers: thread pools configured from settings and their shutdown, file-name
 * tests, sort order and flag parsing, Option-to-Future conversion, and resource closing with
 * using. Each assertion pins the behaviour at an edge: an empty or missing value, an upper-case
 * extension, a throwing body.
 */
package backlog.support

import java.io.Closeable
import java.util.concurrent.RejectedExecutionException

import scala.concurrent.Future

import backlog.Fixture._
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class SupportTest {

  @Test
  def thePoolsFollowTheConfigurationAndShutDown(): Unit = {
    // The db pool is set to one thread, and a task on it runs on a thread whose name starts with
    // "pool-".
    val contexts = new DefaultContexts(configuration("backlog.threadPool.db" -> "1"))
    assertTrue(await(Future(Thread.currentThread.getName)(contexts.dbOperations)).startsWith("pool-"))
    contexts.shutdown()
    // After shutdown, new tasks are refused with RejectedExecutionException.
    assertThrows(classOf[RejectedExecutionException], () => contexts.dbOperations.execute(() => ()))
    // A pool size of 0 is refused while the contexts are being built.
    assertThrows(classOf[IllegalArgumentException], () => new DefaultContexts(configuration("backlog.threadPool.mail" -> "0")))
  }

  @Test
  def helpersTellFilesOrdersAndFlags(): Unit = {
    // Only the last extension counts and it comes back in lower case; a name without a dot gives
    // "".
    assertEquals(("gz", ""), (FileSupport.getExtension("a.tar.GZ"), FileSupport.getExtension("readme")))
    // "x." has an empty extension, so it is not taken as an image.
    assertTrue(FileSupport.isImageFileName("x.JPG") && FileSupport.isPdfFileName("x.pdf") && !FileSupport.isImageFileName("x."))
    // A jpeg name maps to image/jpeg, and a type it does not know gives "".
    assertEquals(("image/jpeg", ""), (FileSupport.getContentType("a.jpeg"), FileSupport.getContentType("a.txt")))
    // "DESC" gives Descending, while both an empty string and true give Ascending.
    assertEquals((Order.Descending, Order.Ascending, Order.Ascending), (Order("DESC"), Order(""), Order(true)))
    assertEquals((FlagQuery.True, FlagQuery.Both), (FlagQuery(Some(true)), FlagQuery(None)))
    // None comes back as None, and Some is mapped through the future, so 1 becomes 2.
    assertEquals(None, await(FutureSupport.convert(Option.empty[Int])(i => Future.successful(i))))
    assertEquals(Some(2), await(FutureSupport.convert(Some(1))(i => Future.successful(i + 1))))
  }

  @Test
  def usingClosesWhatItIsGiven(): Unit = {
    // A local object mixes in Using so the test can call using directly.
    object Use extends Using
    var closed = 0
    val resource = new Closeable { def close(): Unit = closed += 1 }
    assertEquals(1, Use.using(resource)(_ => 1))
    // The body's exception reaches the caller, yet the resource is still closed, which makes the
    // second close counted below.
    assertThrows(classOf[IllegalStateException], () => Use.using(resource)(_ => throw new IllegalStateException))
    var ended = false
    // With a plain string and two function lists, the call returns normally even though the last
    // function throws, and the first function still runs.
    Use.using("r")(_ => ended = true)(_ => throw new RuntimeException("swallowed"))
    // The count is 2, one close from each call on the Closeable; the string call adds none.
    assertEquals((2, true), (closed, ended))
  }
}
