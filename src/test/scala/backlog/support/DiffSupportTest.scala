/*
 * Checks that DiffSupport.diff takes the new text first and the old text second and prints line
 * changes in normal diff notation (a, d, c with < and > lines). Equal texts give an empty string,
 * and non-ASCII text is kept.
 */
package backlog.support

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class DiffSupportTest {

  @Test
  def diffShowsWhatTheNewTextAddsAndRemoves(): Unit = {
    assertEquals("1a2\n> b\n", DiffSupport.diff("a\nb\n", "a\n"))
    assertEquals("2d1\n< b\n", DiffSupport.diff("a\n", "a\nb\n"))
    assertEquals("2,3c2\n< b\n< c\n---\n> X\n", DiffSupport.diff("a\nX", "a\nb\nc"))
  }

  @Test
  def equalTextsGiveNoDiff(): Unit =
    assertEquals("", DiffSupport.diff("same\n", "same\n"))

  @Test
  def japaneseTextSurvivesTheDiff(): Unit =
    // The deleted line keeps its Japanese characters in the output.
    assertTrue(DiffSupport.diff("課題\n", "").contains("課題"))
}
